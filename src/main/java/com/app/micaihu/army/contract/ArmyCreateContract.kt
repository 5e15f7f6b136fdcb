/*
 * Pairs the army-creation screen's callbacks with the presenter actions that feed them; each view
 * callback has an empty default body, so an implementer overrides only the results it handles.
 */
package com.app.micaihu.army.contract

import com.app.http.bean.BaseBean
import com.app.micaihu.view.bean.ArmyCreateInfo
import app.mvp.MvpView

interface ArmyCreateContract {

    interface ArmyCreateView : MvpView {
        fun onCreateResult(result: BaseBean<ArmyCreateInfo>?) {}
        fun onModifyResult(result: BaseBean<Any>?) {}
        fun onDismissResult(result: BaseBean<Any>?) {}
    }

    interface ArmyCreatePresenter {
        fun loadIcons()
        fun createArmy(armyIcon: String, armyName: String, tag: String, warZone: String, armyDesc: String)
        fun editNotice(gid: String, content: String)
    }
}
