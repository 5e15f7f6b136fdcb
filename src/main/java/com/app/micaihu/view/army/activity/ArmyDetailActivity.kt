/*
 * Loads one army's detail through the presenter and shows it. The user's army status, and whether
 * they are the army's originator, decide which of the join, quit and positions buttons show.
 * Level, members, positions and join open other screens with the army id and the current user's
 * uid. The notice opens its screen with the notice text and the originator's uid. Broadcasts for a
 * changed notice, an upgrade or a removed member reload the detail, and a successful quit
 * broadcasts signOutArmySuccess and closes the screen.
 */
package com.app.micaihu.view.army.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.army.contract.ArmyDetailContract
import com.app.micaihu.army.dialog.SignOutDialog
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.module.army.adapter.ArmyAvatarAdapter
import com.app.micaihu.presenter.social.ArmyJoinPresenter
import com.app.micaihu.share.loadImage
import com.app.micaihu.view.bean.ArmyDetail
import com.app.utils.user.UserStore
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * One army: its emblem, number, zone, level, members, description and notice. One not in an army
 * may apply to join; a member may see the members and positions, or leave (the leader may not).
 */
class ArmyDetailActivity : MvpActivity<ArmyDetailContract.ArmyDetailView, ArmyJoinPresenter>(),
    ArmyDetailContract.ArmyDetailView {

    /**
     * Taken from the extras at first, then replaced by the id in each loaded detail.
     */
    private var armyId = ""
    private var toUid = ""
    /**
     * The originator uid and notice text of the last loaded detail, used by the notice button and
     * by the leader check.
     */
    private var originator = ""
    private var notice = ""
    private val memberAdapter = ArmyAvatarAdapter()

    override fun getLayoutId() = R.layout.army_detail_activity

    override fun handleExtras(extras: Bundle) {
        armyId = extras.getString(ArmyConfig.ExtraKeys.id, "")
        toUid = extras.getString(ArmyConfig.ExtraKeys.toUid, "")
    }

    /**
     * The presenter is built from whatever armyId and toUid hold at the moment this is called.
     */
    override fun createPresenter() = ArmyJoinPresenter(armyId, toUid)

    override fun initView() {
        val rvMember = findViewById<RecyclerView>(R.id.rvMember)
        rvMember.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvMember.adapter = memberAdapter
    }

    /**
     * Every screen opened this way gets the current user's uid as toUid, not the uid this screen
     * was opened with.
     */
    private fun open(target: Class<*>) {
        val bundle = Bundle()
        bundle.putString(ArmyConfig.ExtraKeys.id, armyId)
        bundle.putString(ArmyConfig.ExtraKeys.toUid, UserStore.getInstance().uid)
        openActivity(target, bundle)
    }

    override fun initListeners() {
        findViewById<View>(R.id.tvLevel).setOnClickListener { open(ArmyLevelActivity::class.java) }
        findViewById<View>(R.id.tvMember).setOnClickListener { open(ArmyMemberListActivity::class.java) }
        findViewById<View>(R.id.tvPosition).setOnClickListener { open(ArmyOfficialPositionListActivity::class.java) }
        findViewById<View>(R.id.tvJoin).setOnClickListener { open(ArmyJoinActivity::class.java) }
        // Unlike open(), this passes the current notice and the originator's uid.
        findViewById<View>(R.id.tvNotice).setOnClickListener {
            val bundle = Bundle()
            bundle.putString(ArmyConfig.ExtraKeys.id, armyId)
            bundle.putString(ArmyConfig.ExtraKeys.desc, notice)
            bundle.putString(ArmyConfig.ExtraKeys.toUid, originator)
            openActivity(ArmyNoticeActivity::class.java, bundle)
        }
        findViewById<View>(R.id.tvQuit).setOnClickListener {
            val dialog = SignOutDialog()
            dialog.setOnSignOutClickListener(object : SignOutDialog.OnSignOutClickListener {
                override fun onSignOut() {
                    // The dialog closes before the request is sent; the outcome arrives in
                    // onLeaveResult.
                    dialog.dismiss()
                    presenter?.quitArmy(armyId)
                }
            })
            dialog.show(this)
        }
    }

    override fun registerObservers() {
        for (key in listOf(ArmyConfig.BroadcastActions.armyEditNoticeSuccess, ArmyConfig.BroadcastActions.armyUpgradeSuccess,
                ArmyConfig.BroadcastActions.delArmyMemberSuccess)) {
            // Each of these events reloads the whole detail.
            LiveEventBus.get(key, Boolean::class.java).observe(this) { presenter?.loadDetail() }
        }
    }

    override fun initData() {
        presenter?.loadDetail()
    }

    override fun onDetailLoaded(result: BaseBean<ArmyDetail>?) {
        val detail = result?.data
        val info = detail?.armyGroupInfo
        // The army info inside the data is required as well; without it the screen keeps its old
        // content and shows the message or the network error.
        if (detail == null || info == null) {
            ToastUtils.showShort(result?.msg ?: getString(R.string.net_error))
            return
        }
        armyId = info.id
        originator = info.originator
        // A null notice becomes empty text, both on screen and for the notice screen.
        notice = info.notice ?: ""
        findViewById<ImageView>(R.id.ivArmyIcon).loadImage(info.icon, R.mipmap.image_default_round)
        findViewById<TextView>(R.id.tvName).text = info.title
        findViewById<TextView>(R.id.tvNumber).text = "编号 ${info.id}  ${info.war_zone}"
        findViewById<TextView>(R.id.tvLevel).text = "Lv.${info.level} >"
        findViewById<TextView>(R.id.tvGold).text = "贡献值 ${info.gold}"
        findViewById<TextView>(R.id.tvMember).text = "成员 ${info.member}/${info.member_limit} >"
        findViewById<TextView>(R.id.tvDesc).text = info.description
        findViewById<TextView>(R.id.tvNotice).text = "公告：$notice"
        memberAdapter.setList(detail.memberList)
        // 0: in no army, 1: a member of this army, 2: a member of another army
        val status = detail.userArmyGroupStatus
        // Compares the originator's uid with the current user's; the leader never sees the quit
        // button.
        val leader = originator == UserStore.getInstance().uid
        findViewById<View>(R.id.tvJoin).visibility = if (status == 0) View.VISIBLE else View.GONE
        // For example, status 1 for a non-leader shows quit and positions, while status 2 hides
        // all three buttons.
        findViewById<View>(R.id.tvQuit).visibility = if (status == 1 && !leader) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tvPosition).visibility = if (status == 1) View.VISIBLE else View.GONE
    }

    /**
     * The message of any answer is shown. Only on success is signOutArmySuccess broadcast, which
     * ArmyListActivity refreshes on, and the screen closed.
     */
    override fun onLeaveResult(result: BaseBean<Any>?) {
        if (result == null) {
            ToastUtils.showShort(R.string.net_error)
            return
        }
        ToastUtils.showShort(result.msg)
        if (result.isSuccess) {
            LiveEventBus.get<Boolean>(ArmyConfig.BroadcastActions.signOutArmySuccess).post(true)
            finish()
        }
    }
}
