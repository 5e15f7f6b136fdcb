package com.app.micaihu.presenter.social

import app.mvp.BasePresenter
import com.app.micaihu.army.contract.HonourContract
import com.app.micaihu.utils.ServiceLocator

/**
 * The honours of one user: their own, their army's and those won in activities.
 */
class HonourPresenter : BasePresenter<HonourContract.HonourView>(), HonourContract.HonourPresenter {

    override fun loadHonour(uid: String) {
        request(ServiceLocator.getAppService().getArmyHonour(armyParams("toUid" to uid))) { view?.onHonourLoaded(it) }
    }
}
