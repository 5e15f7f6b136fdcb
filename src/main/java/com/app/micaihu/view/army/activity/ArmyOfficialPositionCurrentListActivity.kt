/*
 * Shows the members holding one official level of one army, with the army id and level taken from
 * the launch extras. The first load and pull-to-refresh both call the presenter's
 * loadCurrentMembers with that pair. The answer comes back through onCurrentMemberLoaded, which
 * fills a header view and the member list. An appointment-success event on the event bus triggers
 * the same reload.
 */
package com.app.micaihu.view.army.activity

import android.os.Bundle
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.module.army.adapter.ArmyMemberAdapter
import com.app.micaihu.army.contract.ArmyMemberContract
import com.app.micaihu.presenter.social.ArmyInviteMemberPresenter
import com.app.micaihu.army.header.ArmyHeaderView
import com.app.micaihu.view.bean.ArmyCurrentMember
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ThreadUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import app.ui.base.MvpActivity
import kotlinx.android.synthetic.main.view_common_title_rv.*

class ArmyOfficialPositionCurrentListActivity :
    MvpActivity<ArmyMemberContract.ArmyMemberView, ArmyInviteMemberPresenter>(),
    ArmyMemberContract.ArmyMemberView {
    private var armyId = ""
    private var level = ""
    // Lazy, so armyId is read only when the header is first needed on a successful load, after the
    // extras have been copied in.
    private val headerView by lazy { ArmyHeaderView(mContext, armyId) }
    // First access, in initData, also gives rvList its layout manager before the adapter is
    // attached.
    private val memberAdapter by lazy {
        ArmyMemberAdapter(false).apply {
            isCurrentMember = true
            rvList.layoutManager = WrapContentLinearLayoutManager(mContext)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_common_title_rv
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener {
            presenter?.loadCurrentMembers(armyId, level)
        }
        // Reload the list shortly after an appointment has succeeded
        LiveEventBus.get("armyAppointSuccess", Boolean::class.java).observe(this) {
            LogUtils.d(TAG, "armyAppointSuccess->$it")
            if (it) {
                // Reloads only when the event carries true; observing with this activity as owner
                // ties the observer to its lifecycle.
                ThreadUtils.runOnUiThreadDelayed({
                    presenter?.loadCurrentMembers(armyId, level)
                }, 100)
            }
        }
    }

    override fun getBundleExtras(extras: Bundle) {
        armyId = extras.getString(ArmyConfig.ExtraKeys.id, "")
        level = extras.getString(ArmyConfig.ExtraKeys.level, "")
    }

    override fun initData() {
        rvList.adapter = memberAdapter
        presenter?.loadCurrentMembers(armyId, level)
    }

    override fun createPresenter(): ArmyInviteMemberPresenter {
        return ArmyInviteMemberPresenter(armyId)
    }

    override fun onCurrentMemberLoaded(result: BaseBean<ArmyCurrentMember>?) {
        // Ends the refresh spinner whatever the outcome. A null result shows the error view, and a
        // failed one only toasts its message and keeps the current rows.
        refreshLayout.finishRefresh(ArmyConfig.refreshFinishDelay)
        if (result == null) {
            memberAdapter.setEmptyView(getErrorView())
        } else {
            if (result.isSuccess) {
                // The guard keeps repeated refreshes from stacking a second copy of the same
                // header above the list.
                if (!memberAdapter.hasHeaderLayout()) memberAdapter.addHeaderView(headerView)
                headerView.setHeaderData(result.data)
                headerView.setLevel(level)
                memberAdapter.setEmptyView(createEmptyView(R.drawable.error_icon, "暂无官职成员", 300f))
                // With null data the adapter keeps its previous rows.
                result.data?.let {
                    memberAdapter.setList(it.memberList)
                }
            } else {
                ToastUtils.showShort(result.msg)
            }
        }
    }

}
