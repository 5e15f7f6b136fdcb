/*
 * Loads pages of AttentionAndFansBean entries for the logged-in user and sends follow requests,
 * reporting to the view only while one is attached. loadAttentions sends uid, toUid, page and the
 * constructor's type, and its callback maps the refreshing flag to load type 1 or 3 on success and
 * 2 or 4 on failure. refresh sets page to 1 and refreshing to true, while loadMore sets refreshing
 * to false, and both reuse loadAttentions. page grows only after a successful response.
 */
package com.app.micaihu.presenter.social

import app.mvp.BasePresenter
import app.rx.ResultCallback
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.infor.AttentionAndFansBean
import com.app.micaihu.army.contract.AttentionContract
import com.app.micaihu.utils.RequestSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.utils.user.UserStore

/**
 * type is fixed for the life of this presenter and sent unchanged with every list request.
 */
class AttentionFansPresenter(private val type: Int) :
    BasePresenter<AttentionContract.AttentionView2>(), AttentionContract.AttentionPresenter {

    private var refreshing = true
    private var page = 1
    /**
     * The loading indicator appears only on the first list request; later requests skip it, but
     * every response calls hideLoading.
     */
    private var firstLoad = true

    override fun loadMore() {
        refreshing = false
        loadAttentions()
    }

    override fun loadAttentions() {
        if (firstLoad) {
            view?.showLoading()
            firstLoad = false
        }

        val params = RequestSigner.newArrayMap().apply {
            put("uid", UserStore.getInstance().uid)
            // Both uid and toUid carry the logged-in uid, so this presenter never requests another
            // user's list.
            put("toUid", UserStore.getInstance().uid)
            put("page", page)
            put("type", type)
        }

        execute(
            ServiceLocator.getAppService().getAttentionList(params),
            object : ResultCallback<BaseBean<List<AttentionAndFansBean>>>() {
                override fun onSuccess(result: BaseBean<List<AttentionAndFansBean>>?) {
                    view?.hideLoading()
                    val loadType = if (refreshing) {
                        // Example: page 1 loads, type 1 goes to the view and page becomes 2; a
                        // failing loadMore then keeps page at 2 and reports type 4.
                        page++
                        1
                    } else {
                        page++
                        3
                    }
                    view?.onAttentionListLoaded(result, loadType)
                }

                override fun onFailed(e: Throwable?) {
                    view?.hideLoading()
                    // The flag is read when the failure arrives, so it reflects whichever of
                    // refresh or loadMore ran last.
                    val loadType = if (refreshing) {
                        2
                    } else {
                        4
                    }
                    view?.onAttentionListLoaded(null, loadType)
                    view?.onError(e)
                }
            })
    }

    override fun followUser(gid: String, toUid: String) {
        // followUser always shows loading and passes the raw result, or null after a failure, to
        // onOperationResult before any error reaches onError.
        view?.showLoading()
        val params = RequestSigner.newArrayMap().apply {
            put("uid", UserStore.getInstance().uid)
            put("to_uid", toUid)
            put("gid", gid)
        }

        execute(
            ServiceLocator.getAppService().followUser(params),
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
        loadAttentions()
    }
}
