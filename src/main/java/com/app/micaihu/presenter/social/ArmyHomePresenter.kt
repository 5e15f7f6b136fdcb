package com.app.micaihu.presenter.social

import app.mvp.BasePresenter
import com.app.micaihu.army.contract.SignContract
import com.app.micaihu.utils.ServiceLocator

/**
 * My army's page: its topic feed (with the army, its tasks and today's sign-in) and the daily
 * sign-in. Feed pages report load type 1 (refresh) or 3 (append), and 2 or 4 when they fail; the
 * page advances only on success, and lastGetTime is the one the previous page answered.
 */
class ArmyHomePresenter : BasePresenter<SignContract.SignView>() {

    private var page = 1
    private var lastGetTime = ""

    fun sign(gid: String) {
        request(ServiceLocator.getAppService().getArmySignIn(armyParams("gid" to gid))) { view?.onSignResult(it) }
    }

    fun refresh() {
        page = 1
        lastGetTime = ""
        loadQuestions(1)
    }

    fun loadQuestions() = loadQuestions(3)

    private fun loadQuestions(loadType: Int) {
        request(ServiceLocator.getAppService().getArmyAttention(armyParams("page" to page, "lastGetTime" to lastGetTime))) {
            if (it?.data != null) {
                page++
                lastGetTime = it.data.lastGetTime
            }
            view?.onQuestionsLoaded(it, if (it == null) loadType + 1 else loadType)
        }
    }
}
