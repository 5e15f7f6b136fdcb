/*
 * Paged game list for one category. lazyLoad passes the type argument to GameListPresenterImpl,
 * and refresh and load-more ask it for the first or the next page. showList gets each page with a
 * loadType of 1 to replace the list and any other value to append.
 */
package com.app.micaihu.view.main.game.fragment

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.MvpFragment
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.bean.game.GameContent
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.view.main.game.GameDetailActivity
import com.app.micaihu.view.main.game.adapter.GameAdapter
import com.app.micaihu.view.main.game.contract.GameListContract
import com.app.micaihu.view.main.game.presenter.GameListPresenterImpl
import kotlinx.android.synthetic.main.game_fragment_list.*

/**
 * 游戏列表：分类 type（参数，默认 0 即全部）的游戏，下拉刷新、上拉加载下一页
 */
class GameListFragment : MvpFragment<GameListContract.GameListView, GameListPresenterImpl>(),
    GameListContract.GameListView {
    private val adapter = GameAdapter()

    override fun getLayoutId() = R.layout.game_fragment_list

    override fun createPresenter() = GameListPresenterImpl()

    override fun initView() {
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
    }

    override fun setListeners() {
        refreshLayout.setOnRefreshListener { presenter?.refresh() }
        refreshLayout.setOnLoadMoreListener { presenter?.loadMore() }
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(context, GameDetailActivity::class.java)
                .putExtra(ArmyConfig.ExtraKeys.parameter1, adapter.getItem(position).articleId))
        }
    }

    override fun lazyLoad() {
        // A missing arguments bundle or type key gives 0.
        presenter?.loadData(arguments?.getInt(ArmyConfig.ExtraKeys.type) ?: 0)
    }

    override fun showList(result: BaseBean<List<GameContent>>?, loadType: Int) {
        refreshLayout.finishRefresh()
        val list = result?.data
        // A failure marks the load-more as failed and keeps the games already listed. The error
        // view appears only when nothing is listed.
        if (result == null || !result.isSuccess || list == null) {
            refreshLayout.finishLoadMore(false)
            if (adapter.data.isEmpty()) adapter.setEmptyView(errorView)
            return
        }
        if (loadType == 1) adapter.setList(list) else adapter.addData(list)
        // An empty page ends paging with no-more-data. The empty view appears only when the whole
        // list is empty, for example when a refresh returns an empty first page.
        if (list.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData()
            if (adapter.data.isEmpty()) adapter.setEmptyView(getEmptyView())
        } else {
            refreshLayout.finishLoadMore()
        }
    }
}
