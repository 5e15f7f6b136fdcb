/*
 * Declares the two sides of a paged video list. The view receives a response and a load type
 * through showVideoList, whose default body does nothing. The presenter side offers refresh,
 * loadMore and loadData.
 */
package com.app.micaihu.knowledge.contract

import app.mvp.MvpView
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.news.VideoList

/**
 * 视频列表契约类
 */
interface VideoListContract {
    
    interface VideoListView:MvpView {

        /**
         * 显示视频列表
         */
        fun showVideoList(video: BaseBean<VideoList>?, loadType: Int){}

    }

    /**
     * API调用
     */
    interface VideoListPresenterApi {

        /**
         * 刷新列表数据
         */
        fun refresh()

        /**
         * 加载更多数据
         */
        fun loadMore()

        fun loadData()
    }

}
