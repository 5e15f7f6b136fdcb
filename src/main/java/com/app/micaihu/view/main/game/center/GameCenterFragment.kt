/*
 * Game-center tab that shows recommended games in a four-column grid. lazyLoad and pull-to-refresh
 * both call refresh, which asks GameCenterPresenterImpl for the list. showResult stops the local
 * refresh and the parent's animation, then either replaces the list or shows the error view.
 * Tapping a game opens GameDetailActivity with that game's articleId.
 */
package com.app.micaihu.view.main.game.center

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.bean.game.GameCenterEntity
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.refresh.RefreshableFragment
import com.app.micaihu.refresh.RefreshingListener
import com.app.micaihu.view.main.game.GameDetailActivity
import com.app.micaihu.view.main.game.adapter.GameLikeAdapter
import com.app.micaihu.view.main.game.contract.GameCenterContract
import com.app.micaihu.view.main.game.presenter.GameCenterPresenterImpl
import kotlinx.android.synthetic.main.game_fragment_list.*

/**
 * 游戏中心（首页的游戏频道）：猜你喜欢的游戏；刷新完告诉首页停下刷新动画
 */
class GameCenterFragment :
    RefreshableFragment<GameCenterContract.GameCenterView, GameCenterPresenterImpl>(),
    GameCenterContract.GameCenterView {
    private val adapter = GameLikeAdapter()
    // Set by the hosting screen. While it is null, no parent animation is stopped.
    private var parentListener: RefreshingListener? = null

    fun setParentListener(listener: RefreshingListener) {
        parentListener = listener
    }

    override fun getLayoutId() = R.layout.game_fragment_list

    override fun createPresenter() = GameCenterPresenterImpl()

    override fun initView() {
        rvList.layoutManager = GridLayoutManager(context, 4)
        rvList.adapter = adapter
    }

    override fun setListeners() {
        // The list arrives in one piece, so load-more is turned off.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener { refresh() }
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(context, GameDetailActivity::class.java)
                .putExtra(ArmyConfig.ExtraKeys.parameter1, adapter.getItem(position).articleId))
        }
    }

    override fun lazyLoad() = refresh()

    override fun refresh() {
        presenter?.loadGameCenter()
    }

    override fun showResult(result: BaseBean<List<GameCenterEntity>>?) {
        refreshLayout.finishRefresh()
        // The parent's animation is stopped on every result, success or failure, so a failed load
        // doesn't leave it running.
        parentListener?.stopRefreshAnimation()
        if (result != null && result.isSuccess) {
            adapter.setList(result.data)
        } else if (adapter.data.isEmpty()) {
            adapter.setEmptyView(errorView)
        }
    }
}
