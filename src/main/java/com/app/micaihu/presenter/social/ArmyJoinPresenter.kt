package com.app.micaihu.presenter.social

import app.mvp.BasePresenter
import com.app.micaihu.army.contract.ArmyDetailContract
import com.app.micaihu.utils.ServiceLocator
import com.app.utils.user.UserStore

/**
 * One army seen by one user: its detail and level, joining, leaving and upgrading it. gid and
 * toUid are the army and the user whose view of it is asked for.
 */
class ArmyJoinPresenter(private val gid: String = "", private val toUid: String = "") :
    BasePresenter<ArmyDetailContract.ArmyDetailView>(), ArmyDetailContract.ArmyDetailPresenter {

    override fun loadDetail() {
        request(ServiceLocator.getAppService().getArmyDetail(armyParams("gid" to gid, "toUid" to toUid))) { view?.onDetailLoaded(it) }
    }

    override fun quitArmy(gid: String) {
        removeMember(UserStore.getInstance().uid, gid)
    }

    /** Applies to join the army gid with the message reason. */
    override fun joinArmy(gid: String, reason: String) {
        request(ServiceLocator.getAppService().join(armyParams("gid" to gid, "content" to reason))) { view?.onJoinResult(it) }
    }

    override fun inviteMember(gid: String, toUid: String) {
        request(ServiceLocator.getAppService().invite(armyParams("gid" to gid, "toUid" to toUid))) { view?.onJoinResult(it) }
    }

    override fun removeMember(toUid: String, gid: String) {
        request(ServiceLocator.getAppService().deleteMember(armyParams("gid" to gid, "toUid" to toUid))) { view?.onLeaveResult(it) }
    }

    fun upgrade() {
        request(ServiceLocator.getAppService().getArmyUpgrade(armyParams("gid" to gid))) { view?.onUpgradeResult(it) }
    }
}
