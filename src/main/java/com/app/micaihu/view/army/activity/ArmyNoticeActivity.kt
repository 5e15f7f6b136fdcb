/*
 * Shows an army's notice in an edit box and lets its leader save changes. The army id, the current
 * notice and the leader uid arrive as extras. initView enables editing and the save button only
 * for the leader. Saving sends the box's text through ArmyCreatePresenter.editNotice, and
 * onModifyResult broadcasts success and closes the screen.
 */
package com.app.micaihu.view.army.activity

import android.os.Bundle
import android.widget.EditText
import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.army.contract.ArmyCreateContract
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.presenter.social.ArmyCreatePresenter
import com.app.utils.user.UserStore
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * The army's notice. Its leader (toUid) may edit and save it; others only read it.
 */
class ArmyNoticeActivity : MvpActivity<ArmyCreateContract.ArmyCreateView, ArmyCreatePresenter>(),
    ArmyCreateContract.ArmyCreateView {

    private var armyId = ""
    private var notice = ""
    private var leader = ""

    override fun getLayoutId() = R.layout.army_notice_activity

    override fun handleExtras(extras: Bundle) {
        armyId = extras.getString(ArmyConfig.ExtraKeys.id, "")
        notice = extras.getString(ArmyConfig.ExtraKeys.desc, "")
        leader = extras.getString(ArmyConfig.ExtraKeys.toUid, "")
    }

    override fun createPresenter() = ArmyCreatePresenter()

    override fun initView() {
        // An empty leader extra keeps the notice read-only, even when the signed-in uid is empty
        // too.
        val editable = leader.isNotEmpty() && leader == UserStore.getInstance().uid
        findViewById<EditText>(R.id.etNotice).apply {
            setText(notice)
            isEnabled = editable
        }
        getCommonTitle().textConfirm = "保存"
        getCommonTitle().visibilityConfirm = editable
    }

    override fun btnConfirmOnClick() {
        // The text is sent as typed, with no check here, so an empty notice is sent as well.
        presenter?.editNotice(armyId, findViewById<EditText>(R.id.etNotice).text.toString())
    }

    override fun onModifyResult(result: BaseBean<Any>?) {
        if (result == null) {
            ToastUtils.showShort(R.string.net_error)
            return
        }
        ToastUtils.showShort(result.msg)
        // The armyEditNoticeSuccess event lets other screens pick up the new notice. On failure
        // the screen stays open with the typed text, so it can be saved again.
        if (result.isSuccess) {
            LiveEventBus.get<Boolean>(ArmyConfig.BroadcastActions.armyEditNoticeSuccess).post(true)
            finish()
        }
    }
}
