/*
 * Loads pages of videos for one channel and passes each result to the view with the same load
 * codes, 1 to 4. Each request saves the refreshing flag and page number from when it was sent.
 * When a load-more response comes back, it is dropped if a refresh has started or the page has
 * moved on since. This keeps a late response from advancing the page or appending rows out of
 * order.
 */
package com.app.micaihu.video.channel.presenter

import androidx.collection.ArrayMap
import app.rx.ResultCallback
import app.mvp.BasePresenter
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.news.VideoList
import com.app.micaihu.video.list.contract.VideoListContract
import com.app.micaihu.utils.RequestSigner
import com.app.micaihu.utils.ServiceLocator

open class VideoChannelPresenter() :
    BasePresenter<VideoListContract.VideoListView>(),
    VideoListContract.VideoListPresenter {

    private var refreshing = true
    private var page = 1
    /**
     * Sent as the type parameter. The no-argument constructor keeps "0".
     */
    private var channelId = "0"

    // 首次加载时显示加载动画
    private var firstLoad = true

    constructor(channelId: String) : this() {
        this.channelId = channelId
    }

    override fun loadMore() {
        refreshing = false
        loadFirstPage()
    }

    override fun loadFirstPage() {
        if (firstLoad) {
            getView()?.showLoading()
            firstLoad = false
        }
        val params: ArrayMap<String, Any?> = RequestSigner.newArrayMap()
        params["page"] = page
        params["type"] = channelId
        // These saved values let the callbacks tell whether this response still matches the
        // current paging state.
        val sentRefreshing = refreshing
        val sentPage = page
        execute(
            ServiceLocator.appService.getExclusives(params),
            object : ResultCallback<BaseBean<VideoList>>() {
                override fun onSuccess(result: BaseBean<VideoList>?) {
                    getView()?.hideLoading()
                    // Example: a load-more sent for page 3 is dropped if a refresh set refreshing
                    // to true or another success moved page to 4. Refresh responses are never
                    // dropped.
                    if (!sentRefreshing && (refreshing || sentPage != page)) return
                    page++
                    val loadType = if (refreshing) 1 else 3
                    getView()?.onDataLoaded(result, loadType)
                }

                override fun onFailed(e: Throwable?) {
                    getView()?.hideLoading()
                    if (!sentRefreshing && (refreshing || sentPage != page)) return
                    val loadType = if (refreshing) 2 else 4
                    getView()?.onDataLoaded(null, loadType)
                    getView()?.onError(e)
                }
            }
        )
    }

    override fun refresh() {
        page = 1
        refreshing = true
        loadFirstPage()
    }
}
