/*
 * Loads one user's honour data by uid and passes the nullable result to the view's only callback.
 */
package com.app.micaihu.army.contract

import com.app.http.bean.BaseBean
import com.app.micaihu.view.bean.ArmyHonour
import app.mvp.MvpView

interface HonourContract {

    interface HonourView : MvpView {
        fun onHonourLoaded(result: BaseBean<ArmyHonour>?) {}
    }

    interface HonourPresenter {
        fun loadHonour(uid: String)
    }
}
