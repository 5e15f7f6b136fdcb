package com.app.micaihu.view.army.activity

import android.os.Bundle
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.configure.Config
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
    // The first touch of gradeAdapter, in initListener, also gives rvList its layout manager and
    // adapter, so the list is wired before initData loads anything.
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
        gradeAdapter.c { adapter, _, position ->
            val grade = gradeAdapter.getItem(position)
            // Only grades with permission 1 may be opened
            if (1 == grade.permission) {
                val bundle = Bundle().apply {
                    putString(Config.Extra.id, armyId)
                    // ArmyOfficialPositionCurrentListActivity reads these two keys in its
                    // getBundleExtras.
                    putString(Config.Extra.level, grade.level)
                }
                openActivity(
                    ArmyOfficialPositionCurrentListActivity::class.java,
                    bundle
                )
            } else {
                ToastUtils.W("没有权限")
            }
        }
    }

    override fun getBundleExtras(extras: Bundle) {
        armyId = extras.getString(Config.Extra.id, "")
    }

    override fun initData() {
        presenter?.loadGrades()
    }

    override fun createPresenter(): ArmyInviteMemberPresenter {
        return ArmyInviteMemberPresenter(armyId)
    }

    override fun onGradesLoaded(result: BaseBean<MutableList<ArmyGrade>>?) {
        // Runs for null, failed and successful results alike.
        refreshLayout.e0(Config.maxImageWidth)
        if (result == null) {
            // A null result means the load produced nothing; a non-success result keeps the
            // current list and only shows its message.
            gradeAdapter.c1(getErrorView())
        } else {
            if (result.isSuccess) {
                gradeAdapter.c1(getEmptyView())
                // With null data the adapter keeps its previous items.
                result.data?.let {
                    gradeAdapter.q1(it)
                }
            } else {
                ToastUtils.W(result.msg)
            }
        }
    }

}
