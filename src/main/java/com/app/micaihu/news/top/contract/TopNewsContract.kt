/*
 * Declares the presenter and view roles for the paged top-news list, and gives showData an empty
 * default body so views may skip it.
 */
package com.app.micaihu.news.top.contract

import app.mvp.MvpView
import com.app.http.bean.BaseBean
import com.app.micaihu.view.bean.TopNewsGroup

/**
 * 最新头条列表的 MVP 契约类。
 */
interface TopNewsContract {

    interface TopNewsPresenter {
        fun requestData()
        fun loadMore()
        fun refresh()
    }

    interface TopNewsView : MvpView {
        fun showData(response: BaseBean<MutableList<TopNewsGroup>?>?, loadType: Int) {}
    }
}
