/*
 * Shows the army's current level, the next level and the upgrade conditions from the loaded
 * detail, plus an upgrade button for the leader. A successful upgrade shows a dialog with the new
 * level, broadcasts armyUpgradeSuccess and reloads the detail so the screen shows the new level.
 */
package com.app.micaihu.view.army.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.army.contract.ArmyDetailContract
import com.app.micaihu.army.dialog.UpgradeSuccessDialog
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.presenter.social.ArmyJoinPresenter
import com.app.micaihu.view.bean.ArmyDetail
import com.app.micaihu.view.bean.ArmyUpgrade
import com.app.utils.user.UserStore
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * The army's level: what it gives now and next, what the next level asks, and the upgrade, which
 * its leader may make once the conditions are met.
 */
class ArmyLevelActivity : MvpActivity<ArmyDetailContract.ArmyDetailView, ArmyJoinPresenter>(),
    ArmyDetailContract.ArmyDetailView {

    private var armyId = ""
    private var toUid = ""

    override fun getLayoutId() = R.layout.army_level_activity

    override fun handleExtras(extras: Bundle) {
        armyId = extras.getString(ArmyConfig.ExtraKeys.id, "")
        toUid = extras.getString(ArmyConfig.ExtraKeys.toUid, "")
    }

    override fun createPresenter() = ArmyJoinPresenter(armyId, toUid)

    override fun initListeners() {
        findViewById<View>(R.id.tvUpgrade).setOnClickListener { presenter?.upgrade() }
    }

    override fun initData() {
        presenter?.loadDetail()
    }

    override fun onDetailLoaded(result: BaseBean<ArmyDetail>?) {
        val detail = result?.data
        if (detail == null) {
            ToastUtils.showShort(result?.msg ?: getString(R.string.net_error))
            return
        }
        val desc = detail.levelDesc
        // Missing level names fall back to blank text; a missing armyGroupInfo puts the text null
        // in place of the level number.
        findViewById<TextView>(R.id.tvLevel).text = "Lv.${detail.armyGroupInfo?.level} ${desc?.current?.name ?: ""}"
        findViewById<TextView>(R.id.tvCurrent).text = desc?.current?.let { "成员上限 ${it.memberLimit}，每次出操贡献值 +${it.signInGold}" } ?: ""
        // A missing next level means the army is at the top, and a fixed text says so.
        findViewById<TextView>(R.id.tvNext).text = desc?.next?.let { "下一级 ${it.name}：成员上限 ${it.memberLimit}，每次出操贡献值 +${it.signInGold}" } ?: "已是最高等级"
        // Each condition is shown with whether it is met, read from the condition's gold status
        // and member status flags.
        findViewById<TextView>(R.id.tvCondition).text = desc?.condition?.let {
            "升级条件：贡献值 ${it.consumeGold}（${if (it.goldStatus) "已达成" else "未达成"}），成员 ${it.memberLimit} 人（${if (it.memberStatus) "已达成" else "未达成"}）"
        } ?: ""
        val leader = detail.armyGroupInfo?.originator == UserStore.getInstance().uid
        // The button shows only when the viewer is the originator and the detail's upgrade status
        // is true; if either check fails, it stays hidden.
        findViewById<View>(R.id.tvUpgrade).visibility = if (leader && detail.armyGroupUpgradeStatus) View.VISIBLE else View.GONE
    }

    override fun onUpgradeResult(result: BaseBean<ArmyUpgrade>?) {
        val upgrade = result?.data
        // With null data, the message or the network error is shown and the screen stays as it
        // was.
        if (upgrade == null) {
            ToastUtils.showShort(result?.msg ?: getString(R.string.net_error))
            return
        }
        val dialog = UpgradeSuccessDialog()
        dialog.arguments = Bundle().apply {
            putString(ArmyConfig.ExtraKeys.level, upgrade.levelStr)
            putString(ArmyConfig.ExtraKeys.desc, upgrade.desc)
        }
        dialog.show(this)
        // ArmyDetailActivity and ArmyHomeActivity observe this event and reload.
        LiveEventBus.get<Boolean>(ArmyConfig.BroadcastActions.armyUpgradeSuccess).post(true)
        presenter?.loadDetail()
    }
}
