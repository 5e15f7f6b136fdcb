/*
 * Lists the official grades of an army and lets the user open the member list of one grade.
 * Loading goes through the presenter's loadGrades, both on start and on pull-to-refresh, and
 * results arrive in onGradesLoaded. The army id from the extras only goes to the presenter and is
 * passed on, with the tapped grade's level, to ArmyOfficialPositionCurrentListActivity.
 */
package com.app.micaihu.view.army.activity

import android.os.Bundle
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.module.army.adapter.ArmyGradeAdapter
import com.app.micaihu.army.contract.ArmyMemberContract
import com.app.micaihu.presenter.social.ArmyInviteMemberPresenter
import com.app.micaihu.view.bean.ArmyGrade
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import app.ui.base.MvpActivity
import kotlinx.android.synthetic.main.view_common_title_rv.*

class ArmyOfficialPositionListActivity :
    MvpActivity<ArmyMemberContract.ArmyMemberView, ArmyInviteMemberPresenter>(),
    ArmyMemberContract.ArmyMemberView {
    private var armyId = ""
    // First access both sets the layout manager and attaches this adapter to rvList, so no other
    // code assigns rvList.adapter.
    private val gradeAdapter by lazy {
        ArmyGradeAdapter().apply {
            rvList.layoutManager = WrapContentLinearLayoutManager(mContext)
            rvList.adapter = this
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_common_title_rv
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener {
            presenter?.loadGrades()
        }
        gradeAdapter.setOnItemClickListener { adapter, _, position ->
            val grade = gradeAdapter.getItem(position)
            // Only grades with permission 1 may be opened
            if (1 == grade.permission) {
                // These are the keys the current-list screen reads back in its getBundleExtras.
                val bundle = Bundle().apply {
                    putString(ArmyConfig.ExtraKeys.id, armyId)
                    putString(ArmyConfig.ExtraKeys.level, grade.level)
                }
                openActivity(
                    ArmyOfficialPositionCurrentListActivity::class.java,
                    bundle
                )
            } else {
                // Any permission value other than 1, including 0, only shows this toast.
                ToastUtils.showShort("没有权限")
            }
        }
    }

    override fun getBundleExtras(extras: Bundle) {
        armyId = extras.getString(ArmyConfig.ExtraKeys.id, "")
    }

    override fun initData() {
        presenter?.loadGrades()
    }

    override fun createPresenter(): ArmyInviteMemberPresenter {
        return ArmyInviteMemberPresenter(armyId)
    }

    override fun onGradesLoaded(result: BaseBean<List<ArmyGrade>>?) {
        // The spinner ends in every case. Null shows the error view, and a failure only toasts and
        // leaves the existing grades. Success sets the empty view, then sets the list if data is
        // present.
        refreshLayout.finishRefresh(ArmyConfig.refreshFinishDelay)
        if (result == null) {
            gradeAdapter.setEmptyView(getErrorView())
        } else {
            if (result.isSuccess) {
                gradeAdapter.setEmptyView(getEmptyView())
                result.data?.let {
                    gradeAdapter.setList(it)
                }
            } else {
                ToastUtils.showShort(result.msg)
            }
        }
    }

}
