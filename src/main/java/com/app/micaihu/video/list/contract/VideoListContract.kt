/*
 * Declares the two sides of the video list: a presenter that refreshes and pages, and a view that
 * receives each result with its load type.
 */
package com.app.micaihu.video.list.contract

import app.mvp.MvpView
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.news.VideoList

interface VideoListContract {

    interface VideoListPresenter {
        fun refresh()
        fun loadMore()

        fun loadFirstPage()
    }

    interface VideoListView : MvpView {

        fun onDataLoaded(video: BaseBean<VideoList>?, loadType: Int)
    }
}
