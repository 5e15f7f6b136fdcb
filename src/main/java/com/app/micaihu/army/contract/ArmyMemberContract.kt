/*
 * Groups the member screen's results (member info, current member, attention status, grades,
 * updates, shares, kicks) with the presenter actions behind them; every view callback defaults to
 * doing nothing, so implementers override only what they use.
 */
package com.app.micaihu.army.contract

import com.app.http.bean.BaseBean
import com.app.micaihu.bean.infor.AttentionStatusBean
import com.app.micaihu.bean.news.ShareBean
import com.app.micaihu.view.bean.ArmyCurrentMember
import com.app.micaihu.view.bean.ArmyGrade
import com.app.micaihu.view.bean.ArmyMember
import app.mvp.MvpView

interface ArmyMemberContract {

    interface ArmyMemberView : MvpView {
        fun onMemberInfoLoaded(result: BaseBean<ArmyMember>?) {}
        fun onCurrentMemberLoaded(result: BaseBean<ArmyCurrentMember>?) {}
        fun onAttentionStatusLoaded(result: BaseBean<AttentionStatusBean>?) {}
        /**
         * Generic callback for operations whose payload is untyped.
         */
        fun onOperationResult(result: BaseBean<Any>?) {}
        fun onGradesLoaded(result: BaseBean<List<ArmyGrade>>?) {}
        fun onMemberUpdated(result: BaseBean<ArmyMember>?) {}
        fun onShareResult(result: BaseBean<ShareBean>?) {}
        fun onKickResult(result: BaseBean<Any>?) {}
    }

    interface ArmyMemberPresenter {
        fun loadMembers()
        fun loadGrades()
        fun setLevel(gid: String, level: String)
        /**
         * Same as setLevel, but also names the target member through toUid.
         */
        fun setMemberLevel(gid: String, level: String, toUid: String)
        fun inviteMember(gid: String, toUid: String)
        fun manageMember(type: Int, toUid: String)
        fun quitArmy(gid: String)
        fun shareArmy()
    }
}
