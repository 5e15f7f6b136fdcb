/*
 * Shows a paged list of armies, with the user's own army or a create button above it. The first
 * page, or a refresh, fills the my-army block and replaces the list, while load-more appends.
 * Tapping a row opens that army's detail with its gid and the user's uid. Create, join and quit
 * broadcasts refresh the list, so it follows changes made on other screens.
 */
package com.app.micaihu.view.army.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.army.contract.ArmyListContract
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.module.army.adapter.ArmyListAdapter
import com.app.micaihu.presenter.social.ArmyListPresenter
import com.app.micaihu.share.loadImage
import com.app.micaihu.view.bean.ArmyList
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.app.utils.user.UserStore
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The armies, with my own army above them: open an army, my army's page, the army messages, or
 * create an army when I have none.
 */
class ArmyListActivity : MvpActivity<ArmyListContract.ArmyListView, ArmyListPresenter>(), ArmyListContract.ArmyListView {

    val adapter = ArmyListAdapter()

    override fun getLayoutId() = R.layout.army_list_activity

    override fun createPresenter() = ArmyListPresenter()

    override fun initView() {
        val rvList = findViewById<RecyclerView>(R.id.rvList)
        rvList.layoutManager = WrapContentLinearLayoutManager(this)
        rvList.adapter = adapter
    }

    override fun initListeners() {
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener { presenter?.refresh() }
        refreshLayout.setOnLoadMoreListener { presenter?.loadMore() }
        // The row's gid goes out as the army id; toUid is always the current user.
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putString(ArmyConfig.ExtraKeys.id, adapter.getItem(position).gid)
            bundle.putString(ArmyConfig.ExtraKeys.toUid, UserStore.getInstance().uid)
            openActivity(ArmyDetailActivity::class.java, bundle)
        }
        findViewById<View>(R.id.llMyArmy).setOnClickListener { openActivity(ArmyHomeActivity::class.java) }
        findViewById<View>(R.id.tvCreate).setOnClickListener { openActivity(ArmyCreateActivity::class.java) }
        findViewById<View>(R.id.tvMessage).setOnClickListener { openActivity(ArmyMessageActivity::class.java) }
    }

    override fun registerObservers() {
        for (key in listOf(ArmyConfig.BroadcastActions.armyCreateSuccess, ArmyConfig.BroadcastActions.joinArmySuccess,
                ArmyConfig.BroadcastActions.signOutArmySuccess)) {
            // ArmyCreateActivity posts armyCreateSuccess and ArmyDetailActivity posts
            // signOutArmySuccess; any of the three events refreshes the list.
            LiveEventBus.get(key, Boolean::class.java).observe(this) { presenter?.refresh() }
        }
    }

    override fun initData() {
        // The first load calls loadFirstPage, while pull-to-refresh calls refresh.
        presenter?.loadFirstPage()
    }

    override fun onListLoaded(result: BaseBean<ArmyList>?, loadType: Int) {
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        val list = result?.data
        when {
            // With no result, an empty list shows the error view in place of rows; a list that
            // already has rows keeps them and only shows a toast.
            result == null -> if (adapter.data.isEmpty()) adapter.setEmptyView(getErrorView()) else ToastUtils.showShort(R.string.net_error)
            list == null -> ToastUtils.showShort(result.msg)
            // loadType 1 is a first page: the my-army block is redrawn, the empty view is set for
            // a list with no armies, and the rows are replaced.
            loadType == 1 -> {
                showMyArmy(list.myArmyGroup)
                adapter.setEmptyView(emptyView())
                adapter.setList(list.armyGroupList)
            }
            else -> adapter.addData(list.armyGroupList)
        }
    }

    private fun showMyArmy(myArmy: ArmyList.MyArmyGroup?) {
        // The my-army block and the create button exclude each other: a user with an army sees the
        // block, and one without sees the create button.
        findViewById<View>(R.id.llMyArmy).visibility = if (myArmy == null) View.GONE else View.VISIBLE
        findViewById<View>(R.id.tvCreate).visibility = if (myArmy == null) View.VISIBLE else View.GONE
        // Without an army, nothing more is filled in.
        myArmy ?: return
        findViewById<ImageView>(R.id.ivMyIcon).loadImage(myArmy.icon, R.mipmap.image_default_round)
        findViewById<TextView>(R.id.tvMyName).text = myArmy.title
        // For example, level 3 with 12 of 20 members and 500 gold reads Lv.3  12/20人  贡献值 500.
        findViewById<TextView>(R.id.tvMyInfo).text = "Lv.${myArmy.level}  ${myArmy.member}/${myArmy.memberLimit}人  贡献值 ${myArmy.gold}"
    }
}
