package com.app.micaihu.presenter.social

import app.mvp.BasePresenter
import com.app.micaihu.army.contract.ArmyMemberContract
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.bean.ArmyMember

/**
 * Members, official positions, invitations and sharing of the army armyId. Each call reports to
 * one callback of the view: the result, or null before the error when the request fails.
 */
class ArmyInviteMemberPresenter(private val armyId: String) :
    BasePresenter<ArmyMemberContract.ArmyMemberView>() {

    /** Every member of the army, officers first. */
    fun loadMembers() {
        request(ServiceLocator.getAppService().getArmyGroupMemberList(armyParams("gid" to armyId))) { view?.onMemberInfoLoaded(it) }
    }

    /** The members one may appoint to a position. */
    fun loadMembers(armyId: String) {
        request(ServiceLocator.getAppService().appointList(armyParams("gid" to armyId))) { view?.onMemberInfoLoaded(it) }
    }

    fun loadCurrentMembers(armyId: String, level: String) {
        request(ServiceLocator.getAppService().appointIndex(armyParams("gid" to armyId, "level" to level))) {
            view?.onCurrentMemberLoaded(it)
        }
    }

    fun loadGrades() {
        request(ServiceLocator.getAppService().gradeSet(armyParams("gid" to armyId))) { view?.onGradesLoaded(it) }
    }

    /** Gives the position level to exactly the members chosen; reported through onKickResult. */
    fun appoint(armyId: String, level: String, members: List<ArmyMember.Member>) {
        val toUid = members.joinToString(",") { it.uid }
        request(ServiceLocator.getAppService().appoint(armyParams("gid" to armyId, "level" to level, "toUid" to toUid))) {
            view?.onKickResult(it)
        }
    }

    fun inviteMember(gid: String, toUid: String) {
        request(ServiceLocator.getAppService().invite(armyParams("gid" to gid, "toUid" to toUid))) { view?.onOperationResult(it) }
    }

    /** Removes the member toUid from the army (type 1). */
    fun manageMember(type: Int, toUid: String) {
        request(ServiceLocator.getAppService().deleteMember(armyParams("gid" to armyId, "type" to type, "toUid" to toUid))) { view?.onKickResult(it) }
    }

    fun shareArmy() {
        request(ServiceLocator.getAppService().getArmyShare(armyParams("gid" to armyId))) { view?.onShareResult(it) }
    }
}
