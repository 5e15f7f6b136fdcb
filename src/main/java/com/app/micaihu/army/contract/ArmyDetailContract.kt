/*
 * Declares an army detail screen's contract: the presenter loads details and runs leave, join,
 * invite and remove requests, and each nullable BaseBean result reaches a view callback with an
 * empty default.
 */
package com.app.micaihu.army.contract

import com.app.http.bean.BaseBean
import com.app.micaihu.bean.news.ShareBean
import com.app.micaihu.view.bean.ArmyDetail
import com.app.micaihu.view.bean.ArmyUpgrade
import app.mvp.MvpView

interface ArmyDetailContract {

    interface ArmyDetailView : MvpView {
        fun onDetailLoaded(result: BaseBean<ArmyDetail>?) {}
        fun onLeaveResult(result: BaseBean<Any>?) {}
        fun onJoinResult(result: BaseBean<Any>?) {}
        fun onShareResult(result: BaseBean<ShareBean>?) {}
        fun onUpgradeResult(result: BaseBean<ArmyUpgrade>?) {}
    }

    interface ArmyDetailPresenter {
        fun loadDetail()
        fun quitArmy(gid: String)
        fun joinArmy(gid: String, reason: String)
        fun inviteMember(gid: String, toUid: String)
        /**
         * Takes toUid before gid, the reverse of inviteMember's order.
         */
        fun removeMember(toUid: String, gid: String)
    }
}
