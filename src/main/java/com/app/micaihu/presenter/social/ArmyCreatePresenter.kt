package com.app.micaihu.presenter.social

import app.mvp.BasePresenter
import com.app.micaihu.army.contract.ArmyCreateContract
import com.app.micaihu.utils.ServiceLocator

/**
 * Creating an army (its choices first, then the army) and editing an army's notice.
 */
class ArmyCreatePresenter : BasePresenter<ArmyCreateContract.ArmyCreateView>(), ArmyCreateContract.ArmyCreatePresenter {

    /** The emblems, tags and war zones one may choose from. */
    override fun loadIcons() {
        request(ServiceLocator.getAppService().getArmyCreateArmyIndex(armyParams())) { view?.onCreateResult(it) }
    }

    /** The answer closes the create screen through the success dialog, hence onDismissResult. */
    override fun createArmy(armyIcon: String, armyName: String, tag: String, warZone: String, armyDesc: String) {
        val params = armyParams("armyIcon" to armyIcon, "armyName" to armyName, "tag" to tag, "warZone" to warZone, "armyDesc" to armyDesc)
        request(ServiceLocator.getAppService().getArmyCreateArmy(params)) { view?.onDismissResult(it) }
    }

    override fun editNotice(gid: String, content: String) {
        request(ServiceLocator.getAppService().editNotice(armyParams("gid" to gid, "content" to content))) { view?.onModifyResult(it) }
    }
}
