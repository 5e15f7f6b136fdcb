package com.app.micaihu.view.main.game.presenter

import app.rx.ResultCallback
import app.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.game.GameContent
import com.app.micaihu.utils.RequestSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.main.game.contract.GameListContract.GameListPresenter
import com.app.micaihu.view.main.game.contract.GameListContract.GameListView

/**
 * 游戏列表 Presenter
 */
open class GameListPresenterImpl : BasePresenter<GameListView>(),
    GameListPresenter {
    /**
     * This is the next page to request. It only advances on success.
     */
    private var page = 1
    /**
     * true means the current request is a refresh, and false means it is a load-more. This picks
     * the loadType code passed to showList. A load-more's response is dropped when a refresh began
     * or page moved since it was sent.
     */
    private var hasMore = true
    private var category = 0
    override fun loadData(type: Int) {
        category = type
        val map = RequestSigner.newArrayMap()
        map["page"] = page
        map["type"] = category
        val sentHasMore = hasMore
        val sentPage = page
        execute(
            ServiceLocator.getAppService().getGameList(map),
            object : ResultCallback<BaseBean<List<GameContent>>?>() {
                override fun onSuccess(result: BaseBean<List<GameContent>>?) {
                    if (!sentHasMore && (hasMore || sentPage != page)) return
                    // Because the page only advances here, a failed load-more retries the same
                    // page next time.
                    page++
                    view?.hideLoading()
                    // 刷新成功为1，加载更多成功为3
                    val loadFinish =
                        if (hasMore) 1 else 3
                    view?.showList(result, loadFinish)
                }

                override fun onFailed(e: Throwable?) {
                    view?.hideLoading()
                    if (!sentHasMore && (hasMore || sentPage != page)) return
                    // 刷新失败为2，加载更多失败为4
                    val loadFinish =
                        if (hasMore) 2 else 4
                    // A null list with a failure code lets the view end its refresh or load-more
                    // state before the error is reported.
                    view?.showList(null, loadFinish)
                    view?.onError(e)
                }
            })
    }

    override fun loadMore() {
        // This stays false until refresh sets it again, so every later load reports codes 3 and 4.
        hasMore = false
        loadData(category)
    }

    override fun refresh() {
        // Starts again from the first page. For example, after pages 1–3 have loaded, page goes
        // from 4 back to 1.
        page = 1
        hasMore = true
        loadData(category)
    }

}
