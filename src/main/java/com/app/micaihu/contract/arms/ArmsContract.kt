/*
 * Pairs a view that receives an Arms result with a load type (a no-op by default) and a presenter
 * that loads the data.
 */
package com.app.micaihu.contract.arms

import app.mvp.MvpView
import com.app.http.bean.BaseBean
import com.app.micaihu.view.bean.Arms

interface ArmsContract {
    interface ArmsView : MvpView {
        fun showArms(arms: BaseBean<Arms>?, loadType: Int) {
        }
    }

    interface ArmsPresenter {
        fun loadData()
    }
}
