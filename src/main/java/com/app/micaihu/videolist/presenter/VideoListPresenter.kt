/*
 * Loads the paged video list for a VideoListView. refresh resets to page 1 and loadMore keeps the
 * current page, and both go through loadData, which shows the loading view only on the first call.
 * The page number advances only after a success, so a failed load more retries the same page.
 * Results reach the view with a code: 1 or 2 for refresh success or failure, and 3 or 4 for load
 * more.
 */
package com.app.micaihu.videolist.presenter

import com.app.http.bean.BaseBean
import com.app.micaihu.bean.news.VideoList
import com.app.micaihu.knowledge.contract.VideoListContract.VideoListPresenterApi
import com.app.micaihu.knowledge.contract.VideoListContract.VideoListView
import com.app.micaihu.utils.RequestSigner
import com.app.micaihu.utils.ServiceLocator

import app.mvp.BasePresenter
import app.rx.ResultCallback

open class VideoListPresenter : BasePresenter<VideoListView>(), VideoListPresenterApi {

    //是否刷新/是否从加载 - 初始true
    private var refreshing = true
    private var page = 1
    //第一次加载使用动画 - 初始true
    private var firstLoad = true

    /**-------------------------------- API  ----------------------------------*/
    /**
     * 刷新
     */
    override fun refresh() {
        page = 1
        refreshing = true

        loadData()
    }

    /**
     * 加载更多
     */
    override fun loadMore() {
        refreshing = false

        loadData()
    }

    /**
     * 加载列表
     */
    override fun loadData() {

        if (firstLoad) {
            view?.showLoading()
            firstLoad = false
        }

        val arrayMap = RequestSigner.newArrayMap()
        arrayMap["page"] = page
        // Snapshots taken at send time let the callbacks detect a stale load-more response.
        val sentRefreshing = refreshing
        val sentPage = page
        execute(ServiceLocator.getAppService().getKnowledge(arrayMap),
                object : ResultCallback<BaseBean<VideoList>>() {

                    override fun onSuccess(result: BaseBean<VideoList>?) {
                        view?.hideLoading()
                        // For example, a load more for page 3 is sent, then refresh resets page to
                        // 1. On arrival refreshing is true, so the page-3 result is dropped,
                        // though the loading view was already hidden.
                        if (!sentRefreshing && (refreshing || sentPage != page)) return
                        // After page 1 succeeds, page becomes 2, so the next loadMore requests
                        // page 2.
                        page++
                        // 1: refresh succeeded, 3: load more succeeded
                        val loadType = if (refreshing) 1 else 3

                        view?.showVideoList(result, loadType)
                    }

                    override fun onFailed(e: Throwable?) {
                        view?.hideLoading()
                        if (!sentRefreshing && (refreshing || sentPage != page)) return
                        // 2: refresh failed, 4: load more failed
                        val loadType = if (refreshing) 2 else 4
                        view?.showVideoList(null, loadType)
                        view?.onError(e)
                    }

                })
    }


}
