package com.app.micaihu.presenter.social

import app.mvp.BasePresenter
import com.app.micaihu.army.contract.ArmyListContract
import com.app.micaihu.utils.ServiceLocator

/**
 * Pages through the armies, with the caller's own army beside them. As in the other list
 * presenters, load type 1 is a refresh and 3 an append, 2 and 4 their failures, and the page
 * advances only on success.
 */
class ArmyListPresenter : BasePresenter<ArmyListContract.ArmyListView>(), ArmyListContract.ArmyListPresenter {

    private var refreshing = true
    private var page = 1

    override fun loadFirstPage() = refresh()

    override fun refresh() {
        page = 1
        refreshing = true
        loadArmies()
    }

    override fun loadMore() {
        refreshing = false
        loadArmies()
    }

    override fun loadArmies() {
        val loadType = if (refreshing) 1 else 3
        request(ServiceLocator.getAppService().getArmyList(armyParams("page" to page))) {
            if (it != null) page++
            view?.onListLoaded(it, if (it == null) loadType + 1 else loadType)
        }
    }
}
