/*
 * Lists armies page by page; every presenter load reports through onListLoaded, which passes an
 * Int load type alongside the result.
 */
package com.app.micaihu.army.contract

import com.app.http.bean.BaseBean
import com.app.micaihu.view.bean.ArmyList
import app.mvp.MvpView

interface ArmyListContract {

    interface ArmyListView : MvpView {
        fun onListLoaded(result: BaseBean<ArmyList>?, loadType: Int) {}
    }

    interface ArmyListPresenter {
        fun loadArmies()
        fun loadMore()
        fun refresh()
        fun loadFirstPage()
    }
}
