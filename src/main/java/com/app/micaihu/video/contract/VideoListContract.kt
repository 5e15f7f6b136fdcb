package com.app.micaihu.video.contract

import app.mvp.MvpView
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.news.VideoList

interface VideoListContract {
    interface VideoListPresenter {
        fun loadVideoList()
        fun loadMore()
        fun refresh()
    }

    /**
     * On failure the presenter passes null here, so the empty-versus-error choice depends on
     * loadType alone.
     */
    interface VideoListView : MvpView {
        /**
         * loadType: 1 refresh succeeded, 2 refresh failed, 3 load more succeeded, 4 load more failed
         */
        fun onVideoLoaded(video: BaseBean<VideoList>?, loadType: Int)
    }
}
