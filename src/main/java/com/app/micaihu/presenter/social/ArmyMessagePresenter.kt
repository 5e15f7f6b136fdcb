/*
 * Pages through army messages for the logged-in user and sends message actions, reporting results
 * to the view only while one is attached. loadFirstPage builds its params from page and uid, and
 * its callback turns the refreshing flag into a load type: 1 or 3 on success, 2 or 4 on failure.
 * refresh resets page to 1 and sets refreshing, while loadMessages clears it, and both then go
 * through loadFirstPage. page advances only on success, so a failed request asks for the same page
 * next time.
 */
package com.app.micaihu.presenter.social

import app.mvp.BasePresenter
import app.rx.ResultCallback
import com.app.http.bean.BaseBean
import com.app.micaihu.army.contract.ArmyMessageContract
import com.app.micaihu.utils.RequestSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.bean.ArmyMessage
import com.app.utils.user.UserStore

class ArmyMessagePresenter : BasePresenter<ArmyMessageContract.ArmyMessageView>(),
    ArmyMessageContract.ArmyMessagePresenter {

    /**
     * Read inside the callback when the response arrives, not when the request is sent, to choose
     * between the refresh and load-more load types.
     */
    private var refreshing = true
    private var page = 1
    /**
     * Only the very first request shows the loading indicator, though every response still calls
     * hideLoading.
     */
    private var firstLoad = true

    override fun loadMessages() {
        refreshing = false
        loadFirstPage()
    }

    override fun loadFirstPage() {
        if (firstLoad) {
            view?.showLoading()
            firstLoad = false
        }

        val params = RequestSigner.newArrayMap().apply {
            put("page", page)
            put("uid", UserStore.getInstance().uid)
        }

        execute(
            ServiceLocator.getAppService().getArmyMessages(params),
            object : ResultCallback<BaseBean<List<ArmyMessage>>>() {
                override fun onSuccess(result: BaseBean<List<ArmyMessage>>?) {
                    view?.hideLoading()
                    val loadType = if (refreshing) {
                        // Example: after refresh page is 1; success reports type 1 and moves page
                        // to 2, so the next loadMessages asks for page 2.
                        page++
                        1
                    } else {
                        page++
                        3
                    }
                    view?.onMessagesLoaded(result, loadType)
                }

                override fun onFailed(e: Throwable?) {
                    view?.hideLoading()
                    val loadType = if (refreshing) {
                        2
                    } else {
                        4
                    }
                    // Failure reports null data with type 2 or 4 first, then forwards the
                    // throwable to onError.
                    view?.onMessagesLoaded(null, loadType)
                    view?.onError(e)
                }
            })
    }

    override fun sendMessage(gid: Int, toUid: String, type: Int) {
        // Unlike paging, every send shows loading, and the result, or null after a failure, goes
        // to onOperationResult.
        view?.showLoading()
        val params = RequestSigner.newArrayMap().apply {
            put("gid", gid)
            put("to_uid", toUid)
            put("type", type)
            put("uid", UserStore.getInstance().uid)
        }

        execute(
            ServiceLocator.getAppService().sendArmyMessage(params),
            object : ResultCallback<BaseBean<Any>>() {
                override fun onSuccess(result: BaseBean<Any>?) {
                    view?.hideLoading()
                    view?.onOperationResult(result)
                }

                override fun onFailed(e: Throwable?) {
                    view?.hideLoading()
                    view?.onOperationResult(null)
                    view?.onError(e)
                }
            })
    }

    override fun refresh() {
        page = 1
        refreshing = true
        loadFirstPage()
    }
}
