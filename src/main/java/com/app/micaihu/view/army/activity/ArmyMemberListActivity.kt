/*
 * Lists an army's members, officers first, and runs member removal through a select mode. armyId
 * comes from the extras and is handed to the presenter when it is created. loadMembers answers in
 * onMemberInfoLoaded, which records the leader, rebuilds the list and leaves select mode. The
 * title's confirm button opens a menu whose delete item turns select mode on through setDeleting.
 * tvDelete then asks for confirmation in a dialog and sends the chosen uids to the presenter, and
 * onKickResult broadcasts success and reloads.
 */
package com.app.micaihu.view.army.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.army.contract.ArmyMemberContract
import com.app.micaihu.army.dialog.ArmyMemberDelDialog
import com.app.micaihu.army.dialog.ArmyMemberMenuDialog
import com.app.micaihu.army.dialog.ShareDialog
import com.app.micaihu.bean.news.ShareBean
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.module.army.adapter.ArmyMemberAdapter
import com.app.micaihu.presenter.social.ArmyInviteMemberPresenter
import com.app.micaihu.view.bean.ArmyMember
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.app.utils.user.UserStore
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * The army's members, officers first. Tapping a member shows their honours. The menu invites
 * users, shares the army, or (for the leader) picks members to remove, confirmed in a dialog.
 */
class ArmyMemberListActivity : MvpActivity<ArmyMemberContract.ArmyMemberView, ArmyInviteMemberPresenter>(),
    ArmyMemberContract.ArmyMemberView {

    private var armyId = ""
    /**
     * Holds the uid of the admin whose position is "1" and is reset on every load. It decides
     * whether the menu offers removal, and which row can never be ticked in select mode. It stays
     * empty when no admin has that position.
     */
    private var leader = ""
    /**
     * True while members are being picked for removal. It switches a tap on a row from opening
     * that member's honours to toggling the row's tick.
     */
    private var deleting = false
    val adapter = ArmyMemberAdapter(false)

    override fun getLayoutId() = R.layout.army_member_list_activity

    override fun handleExtras(extras: Bundle) {
        armyId = extras.getString(ArmyConfig.ExtraKeys.id, "")
    }

    /**
     * armyId is passed here by value, so it must already hold the extra when the base class
     * creates the presenter.
     */
    override fun createPresenter() = ArmyInviteMemberPresenter(armyId)

    override fun initView() {
        val rvList = findViewById<RecyclerView>(R.id.rvList)
        rvList.layoutManager = WrapContentLinearLayoutManager(this)
        rvList.adapter = adapter
        getCommonTitle().textConfirm = "更多"
        getCommonTitle().visibilityConfirm = true
    }

    override fun initListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            val member = adapter.getItem(position)
            if (deleting) {
                // Rows whose showSelect is false, such as the leader's, ignore taps in select
                // mode.
                if (member.showSelect) {
                    member.select = !member.select
                    adapter.notifyItemChanged(position)
                }
            } else {
                openActivity(ArmyMedalListActivity::class.java, Bundle().apply { putString(ArmyConfig.ExtraKeys.toUid, member.uid) })
            }
        }
        findViewById<View>(R.id.tvDelete).setOnClickListener {
            // The selection is read when tvDelete is tapped. The dialog therefore acts on the
            // members ticked at that moment.
            val chosen = adapter.getSelectedMembers()
            if (chosen.isEmpty()) {
                ToastUtils.showShort("请选择要移除的成员")
                return@setOnClickListener
            }
            val dialog = ArmyMemberDelDialog()
            dialog.setOnDelMemberClickListener(object : ArmyMemberDelDialog.MemberDelListener {
                override fun onConfirm() {
                    dialog.dismiss()
                    // The chosen uids are joined with commas, so members with uids a and b are
                    // sent as "a,b".
                    presenter?.manageMember(1, chosen.joinToString(",") { it.uid })
                }
            })
            dialog.show(this)
        }
    }

    /** The menu: invite (every member), share, and remove members (the leader). */
    override fun btnConfirmOnClick() {
        val menu = ArmyMemberMenuDialog()
        menu.arguments = Bundle().apply {
            // Removal is offered only when the loaded leader uid equals the signed-in user's uid.
            // Invite is offered to everyone.
            putBoolean(ArmyConfig.ExtraKeys.showDel, leader == UserStore.getInstance().uid)
            putBoolean(ArmyConfig.ExtraKeys.showInviteMicaihu, true)
        }
        menu.setOnMenuClickListener(object : ArmyMemberMenuDialog.MemberMenuListener {
            override fun onInvite() {
                menu.dismiss()
                openActivity(ArmyInviteMemberListActivity::class.java, Bundle().apply { putString(ArmyConfig.ExtraKeys.id, armyId) })
            }

            override fun onShare() {
                menu.dismiss()
                presenter?.shareArmy()
            }

            override fun onDelete() {
                menu.dismiss()
                setDeleting(true)
            }
        })
        menu.show(this)
    }

    private fun setDeleting(deleting: Boolean) {
        this.deleting = deleting
        // Every tick is cleared both on entering and on leaving select mode. The leader's row
        // never gets a checkbox, so the leader can't be chosen for removal.
        adapter.data.forEach { it.showSelect = deleting && it.uid != leader; it.select = false }
        adapter.notifyDataSetChanged()
        findViewById<View>(R.id.tvDelete).visibility = if (deleting) View.VISIBLE else View.GONE
    }

    override fun initData() {
        presenter?.loadMembers()
    }

    override fun onMemberInfoLoaded(result: BaseBean<ArmyMember>?) {
        val members = result?.data
        if (members == null) {
            ToastUtils.showShort(result?.msg ?: getString(R.string.net_error))
            return
        }
        leader = members.adminList.firstOrNull { it.position == "1" }?.uid ?: ""
        // Admins are copied into Member rows with both selection flags false, so they can share
        // the adapter with ordinary members.
        val officers = members.adminList.map {
            ArmyMember.Member(it.attentionStatus, it.grade, it.avatar, it.nickname, it.position, it.uid, false, false)
        }
        // Officers come first, and a null memberList counts as no ordinary members.
        adapter.setList(officers + (members.memberList ?: emptyList()))
        // Every load ends select mode, so after a removal the reloaded list comes back with no
        // ticks and tvDelete hidden.
        setDeleting(false)
    }

    override fun onKickResult(result: BaseBean<Any>?) {
        if (result == null) {
            ToastUtils.showShort(R.string.net_error)
            return
        }
        ToastUtils.showShort(result.msg)
        // The message is shown either way. Only on success are other screens told through the
        // delArmyMemberSuccess event, and the list reloaded.
        if (result.isSuccess) {
            LiveEventBus.get<Boolean>(ArmyConfig.BroadcastActions.delArmyMemberSuccess).post(true)
            presenter?.loadMembers()
        }
    }

    override fun onShareResult(result: BaseBean<ShareBean>?) {
        val share = result?.data
        // Without share data, the message or the network error is shown instead of the dialog.
        // Otherwise the ShareBean is handed to ShareDialog as a Serializable argument.
        if (share == null) {
            ToastUtils.showShort(result?.msg ?: getString(R.string.net_error))
            return
        }
        val dialog = ShareDialog()
        dialog.arguments = Bundle().apply { putSerializable(ArmyConfig.ExtraKeys.share, share) }
        dialog.show(this)
    }
}
