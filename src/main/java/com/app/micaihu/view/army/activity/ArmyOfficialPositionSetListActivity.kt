/*
 * Shows an army's members so the user can pick up to a fixed number of them, then sends the picks
 * to the presenter to appoint. readExtras fills the id, level, cap and preselected list.
 * createPresenter reads armyId, so it gets the intended id only if readExtras has already run.
 * loadData asks for members, and onMemberInfoLoaded marks the preselected ones and fills the list.
 * Clicks toggle selection within the cap, the button submits, and onKickResult announces success
 * and closes the screen.
 */
package com.app.micaihu.view.army.activity

import android.os.Bundle
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.module.army.adapter.ArmyMemberAdapter
import com.app.micaihu.army.contract.ArmyMemberContract.ArmyMemberView
import com.app.micaihu.presenter.social.ArmyInviteMemberPresenter
import com.app.micaihu.view.bean.ArmyMember
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus

class ArmyOfficialPositionSetListActivity : MvpActivity<ArmyMemberView, ArmyInviteMemberPresenter>(), ArmyMemberView{
    private var armyId = ""
    private var armyLevel = ""
    private var maxCount = 0
    private var preselectedMembers: List<ArmyMember.Member>? = null
    /**
     * The RecyclerView is wired up on first access, so the first use must come after the layout is
     * set.
     */
    private val adapter by lazy {
        val memberAdapter = ArmyMemberAdapter(true)
        val rvList = findViewById<RecyclerView>(R.id.rvList)
        rvList.layoutManager = WrapContentLinearLayoutManager(context)
        rvList.adapter = memberAdapter
        memberAdapter
    }

    override fun getLayoutId() = R.layout.army_official_position_set_activity

    override fun setupListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // A cap of zero refuses every click.
            if (maxCount == 0) {
                ToastUtils.showShort("选择已到上限")
                return@setOnItemClickListener
            }
            // Members with position "1" cannot be toggled
            if (adapter.getSelectedCount() == maxCount) {
                if (item.position != "1") {
                    if (item.select) {
                        item.select = !item.select
                        // The click position counts data items only, so header rows are added to
                        // reach the adapter position.
                        adapter.notifyItemChanged(position + adapter.headerLayoutCount)
                    } else {
                        ToastUtils.showShort("选择已到上限")
                    }
                }
            } else {
                if (item.position != "1") {
                    item.select = !item.select
                    adapter.notifyItemChanged(position + adapter.headerLayoutCount)
                }
            }
            // The label shows the selected count over the cap, such as 2/3.
            val btnSet = findViewById<Button>(R.id.btnSet)
            btnSet.text = "任命（${adapter.getSelectedCount()}/$maxCount）"
        }
        findViewById<Button>(R.id.btnSet).setOnClickListener {
            presenter?.appoint(armyId, armyLevel, adapter.getSelectedMembers())
        }
    }

    override fun readExtras(extras: Bundle) {
        armyId = extras.getString(ArmyConfig.ExtraKeys.id, "")
        armyLevel = extras.getString(ArmyConfig.ExtraKeys.level, "")
        maxCount = extras.getInt(ArmyConfig.ExtraKeys.max, 0)
        // If the extra is missing this stays null, and no member starts preselected.
        preselectedMembers = extras.getSerializable(ArmyConfig.ExtraKeys.list) as List<ArmyMember.Member>?
    }

    override fun onMemberInfoLoaded(bean: BaseBean<ArmyMember>?) {
        // A null response is treated as a failure and shows the error view.
        if (bean == null) {
            adapter.setEmptyView(errorView())
        } else {
            if (bean.isSuccess) {
                // The empty view is set before the list, so an empty member list shows it.
                adapter.setEmptyView(emptyView())
                bean.data?.let {
                    val memberList = it.memberList
                    // Mark members that were already selected before opening this screen
                    preselectedMembers?.let { list ->
                        if (memberList != null) {
                            for (member in list) {
                                for (member1 in memberList) {
                                    // Without this guard, a later preselected entry would reset an
                                    // earlier match. With preselected A and B, member A would
                                    // become true on A's pass and then false on B's pass.
                                    if (!member1.select) {
                                        member1.select = member1.uid == member.uid
                                    }
                                }
                            }
                        }
                    }
                    adapter.setList(memberList)
                    val btnSet = findViewById<Button>(R.id.btnSet)
                    btnSet.text = "任命（${adapter.getSelectedCount()}/$maxCount）"
                }
            } else {
                ToastUtils.showShort(bean.msg)
            }
        }
    }

    override fun onKickResult(bean: BaseBean<Any>?) {
        if (bean == null) {
            ToastUtils.showShort(getString(R.string.net_error))
        } else {
            if (bean.isSuccess) {
                // The event is posted before finish so listeners learn of the appointment. The
                // message is shown on success and on failure.
                LiveEventBus.get<Boolean>("armyAppointSuccess").post(true)
                finish()
            }
            ToastUtils.showShort(bean.msg)
        }
    }

    override fun loadData() {
        adapter.setEmptyView(loadingView())
        // If the presenter is null, nothing loads and the loading view stays.
        presenter?.loadMembers(armyId)
    }

    override fun createPresenter(): ArmyInviteMemberPresenter {
        return ArmyInviteMemberPresenter(armyId)
    }

}
