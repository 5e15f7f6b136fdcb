/*
 * Pages through army messages and sends new ones; loaded lists come back with an Int load type,
 * and the view's callbacks default to no-ops.
 */
package com.app.micaihu.army.contract

import com.app.http.bean.BaseBean
import com.app.micaihu.view.bean.ArmyMessage
import app.mvp.MvpView

interface ArmyMessageContract {

    interface ArmyMessageView : MvpView {
        fun onOperationResult(result: BaseBean<Any>?) {}
        fun onMessagesLoaded(result: BaseBean<List<ArmyMessage>>?, loadType: Int) {}
    }

    interface ArmyMessagePresenter {
        fun loadFirstPage()
        fun refresh()
        fun loadMessages()
        /**
         * gid is an Int here, while the other contracts pass it as a String.
         */
        fun sendMessage(gid: Int, toUid: String, type: Int)
    }
}
