/*
 * Loads pages of top-news groups and passes each result to the view with a load-type code. refresh
 * resets to page 1 and loadMore keeps the current page, and both then call requestData. The
 * callback reads the shared refreshing flag when the response arrives, not when the request was
 * sent.
 */
package com.app.micaihu.news.top.presenter

import androidx.collection.ArrayMap
import app.rx.ResultCallback
import app.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.news.top.contract.TopNewsContract
import com.app.micaihu.utils.RequestSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.bean.TopNewsGroup

/**
 * 最新头条 presenter。
 *
 * 逻辑层，负责分页状态管理和数据加载。
 */
open class TopNewsPresenterImpl : BasePresenter<TopNewsContract.TopNewsView>(),
    TopNewsContract.TopNewsPresenter {

    private var refreshing = true
    private var page = 1
    // 首次加载时显示加载动画
    private var firstLoad = true

    override fun requestData() {
        if (firstLoad) {
            getView()?.showLoading()
            firstLoad = false
        }
        val params: ArrayMap<String, Any?> = RequestSigner.newArrayMap()
        params["page"] = page

        execute(ServiceLocator.appService.getTopNewsList(params),
            object : ResultCallback<BaseBean<MutableList<TopNewsGroup>?>?>() {
                override fun onSuccess(result: BaseBean<MutableList<TopNewsGroup>?>?) {
                    getView()?.hideLoading()
                    // Only a success moves the page forward, so a failed load-more asks for the
                    // same page again next time.
                    page++
                    val reloadType = if (refreshing) 1 else 3
                    getView()?.showData(result, reloadType)
                }

                override fun onFailed(e: Throwable?) {
                    getView()?.hideLoading()
                    val reloadType = if (refreshing) 2 else 4
                    getView()?.showData(null, reloadType)
                    getView()?.onError(e)
                }
            })
    }

    override fun loadMore() {
        refreshing = false
        requestData()
    }

    override fun refresh() {
        page = 1
        refreshing = true
        requestData()
    }
}
