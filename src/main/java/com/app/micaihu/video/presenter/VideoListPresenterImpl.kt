/*
 * Pages the video column for the view. refresh resets page to 1, while loadMore keeps the current
 * page. Both then call loadVideoList, which sends the page and reports back with the loadType
 * codes from the contract. page advances only on success, so a failed load-more asks for the same
 * page again. firstLoad makes showLoading happen for the first request only.
 */
package com.app.micaihu.video.presenter

import app.mvp.BasePresenter
import app.rx.ResultCallback
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.news.VideoList
import com.app.micaihu.utils.RequestSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.video.contract.VideoListContract

open class VideoListPresenterImpl : BasePresenter<VideoListContract.VideoListView>(),
    VideoListContract.VideoListPresenter {
    /**
     * True gives loadType 1 or 2, and false gives 3 or 4. A load-more's response is dropped when a
     * refresh began or page moved since it was sent.
     */
    private var refreshing = true
    private var page = 1
    private var firstLoad = true

    override fun loadVideoList() {
        if (firstLoad) {
            view?.showLoading()
            firstLoad = false
        }
        val requestmap = RequestSigner.newArrayMap()
        requestmap["page"] = page
        // These values are captured at send time so the callbacks can compare them with the fields
        // as they are when the answer arrives.
        val sentRefreshing = refreshing
        val sentPage = page
        execute(ServiceLocator.getAppService().getVideoColumn(requestmap), object : ResultCallback<BaseBean<VideoList>>(){
            override fun onSuccess(result: BaseBean<VideoList>?) {
                view?.hideLoading()
                // Example: a load-more is sent with page 3, then refresh sets page to 1 and
                // refreshing to true. The late answer is dropped. hideLoading still runs first.
                // Refresh answers are never dropped here.
                if (!sentRefreshing && (refreshing || sentPage != page)) return
                page++;
                // The type is chosen from the current refreshing flag, not from the snapshot.
                var loadType = if (refreshing) {
                    1
                } else {
                    3
                }
                view?.onVideoLoaded(result, loadType)
            }

            override fun onFailed(e: Throwable?) {
                view?.hideLoading()
                if (!sentRefreshing && (refreshing || sentPage != page)) return
                var loadType = if (refreshing) {
                    2
                } else {
                    4
                }
                view?.onVideoLoaded(null, loadType)
                view?.onError(e)
            }
        })
    }

    override fun refresh() {
        page = 1
        refreshing = true
        loadVideoList()
    }

    override fun loadMore() {
        refreshing = false
        loadVideoList()
    }
}
