/*
 * Shows the user's army page: a header with the army, its upgrade state, the sign-in and the
 * tasks, above a paged list of topics. A refresh reloads the header and the first page, while
 * load-more appends. Topic, upgrade and notice broadcasts trigger a refresh.
 */
package com.app.micaihu.view.army.activity

import androidx.recyclerview.widget.RecyclerView
import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.army.contract.SignContract
import com.app.micaihu.army.header.ArmyJoinedHeader
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.module.army.adapter.ArmyTopicAdapter
import com.app.micaihu.presenter.social.ArmyHomePresenter
import com.app.micaihu.view.bean.QuestionList
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * My army's page: the joined header (my army, its notice, the daily sign-in and the army tasks)
 * above the topics posted in the army.
 */
class ArmyHomeActivity : MvpActivity<SignContract.SignView, ArmyHomePresenter>(), SignContract.SignView {

    val adapter = ArmyTopicAdapter()
    /**
     * Created on first use and added as the adapter's header in initView.
     */
    val header by lazy { ArmyJoinedHeader(this) }

    override fun getLayoutId() = R.layout.view_common_title_rv

    override fun createPresenter() = ArmyHomePresenter()

    override fun initView() {
        val rvList = findViewById<RecyclerView>(R.id.rvList)
        rvList.layoutManager = WrapContentLinearLayoutManager(this)
        adapter.addHeaderView(header)
        rvList.adapter = adapter
    }

    override fun initListeners() {
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener { presenter?.refresh() }
        refreshLayout.setOnLoadMoreListener { presenter?.loadQuestions() }
    }

    override fun registerObservers() {
        for (key in listOf(ArmyConfig.BroadcastActions.armyTopicSuccess, ArmyConfig.BroadcastActions.armyUpgradeSuccess,
                ArmyConfig.BroadcastActions.armyEditNoticeSuccess)) {
            // Each of these events reloads the header and the first page.
            LiveEventBus.get(key, Boolean::class.java).observe(this) { presenter?.refresh() }
        }
    }

    override fun initData() {
        presenter?.refresh()
    }

    /**
     * Both finish calls run because the same callback answers both refresh and load-more.
     */
    override fun onQuestionsLoaded(result: BaseBean<QuestionList>?, loadType: Int) {
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        val data = result?.data
        when {
            result == null -> ToastUtils.showShort(R.string.net_error)
            data == null -> ToastUtils.showShort(result.msg)
            // A loadType of 1 is a first page: the header is refilled and the list replaced. Any
            // other value appends the page's topics.
            loadType == 1 -> {
                header.setHeaderData(data.armyGroupInfo)
                header.setArmyUpgrade(data.armyGroupUpgradeStatus)
                header.setSignData(data.mission?.signIn)
                header.setTaskData(data.mission?.missionList)
                // The header's divider line shows only when there are topics below it.
                header.setHeaderLine(data.cmtList.isNotEmpty())
                adapter.setList(data.cmtList)
            }
            else -> adapter.addData(data.cmtList)
        }
    }
}
