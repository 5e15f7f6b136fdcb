/*
 * Loads and pages a list of followed users and follows users; list results carry an Int load type,
 * and both view callbacks have empty defaults.
 */
package com.app.micaihu.army.contract

import com.app.http.bean.BaseBean
import com.app.micaihu.bean.infor.AttentionAndFansBean
import app.mvp.MvpView

interface AttentionContract {

    interface AttentionView2 : MvpView {

        fun onOperationResult(result: BaseBean<Any>?) {}
        fun onAttentionListLoaded(result: BaseBean<List<AttentionAndFansBean>>?, loadType: Int) {}
    }

    interface AttentionPresenter {
        fun loadAttentions()
        fun refresh()
        fun loadMore()
        fun followUser(gid: String, toUid: String)
    }
}
