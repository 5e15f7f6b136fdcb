/*
 * Shows the knowledge video list in a pull-to-refresh RecyclerView and applies each presenter
 * result through showVideoList, keyed by a load type. The lazily built adapter attaches itself to
 * rvList on first access, so it must not be touched before the view exists. Pull-down refresh and
 * scrollToTop call the presenter's refresh with load-more switched off, and reaching the list end
 * calls loadMore. showVideoList switches load-more back on, then replaces or appends rows or sets
 * the empty, error and load-more states. Tapping a row's bottom bar or game card opens the video
 * detail screen.
 */
package com.app.micaihu.knowledge.view

import android.content.Intent
import android.view.View
import app.ui.base.MvpFragment
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.bean.news.VideoList
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.knowledge.adapter.KnowledgeVideoAdapter
import com.app.micaihu.knowledge.contract.VideoListContract.VideoListView
import com.app.micaihu.videolist.presenter.VideoListPresenter
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.refresh.RefreshingListener
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.app.micaihu.view.newsdetail.VideoDetailActivity
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.view_common_rv.*

open class KnowledgeVideoFragment : MvpFragment<VideoListView, VideoListPresenter>(), VideoListView {
    // The first access sets the layout manager and attaches this adapter to rvList; auto load-more
    // is on but does not fire while the rows do not fill the screen.
    private val adapter by lazy {
        KnowledgeVideoAdapter().apply {
            rvList.layoutManager = WrapContentLinearLayoutManager(this@KnowledgeVideoFragment.context)
            rvList.adapter = this
            loadMoreModule.isAutoLoadMore = true
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        }
    }
    // Optional outside listener; its refresh animation is stopped for load types 1 and 2 whatever
    // the result.
    private var refreshListener: RefreshingListener? = null

    fun setRefreshListener(onRefreshingListener: RefreshingListener) {
        this.refreshListener = onRefreshingListener
    }
    override fun showVideoList(video: BaseBean<VideoList>?, loadType: Int) {
        refreshLayout.finishRefresh(ArmyConfig.refreshFinishDelay)
        adapter.loadMoreModule.isEnableLoadMore = true
        if (refreshListener != null && (1 == loadType || 2 == loadType)) {
            refreshListener!!.stopRefreshAnimation()
        }
        // For a null response with rows already shown, type 2 only toasts a network error and
        // other types mark load-more failed. With no rows, type 2 shows the error view and other
        // types show the empty view.
        if (video == null) {
            if (!adapter.data.isEmpty()) {
                if (2 == loadType) {
                    ToastUtils.showShort(R.string.empty_network_error)
                } else {
                    adapter.loadMoreModule.loadMoreFail()
                }
            } else {
                if (2 == loadType) {
                    adapter.setEmptyView(errorView)
                } else {
                    adapter.setEmptyView(getEmptyView())
                }
            }
        } else if (video.isSuccess) {
            val data = video.data
            if (data != null) {
                // Type 1 replaces the rows and type 3 appends; other types, such as 2, leave the
                // rows as they are but still update the load-more state below.
                if (1 == loadType) { //下拉刷新
                    adapter.setList(data.newsList)
                } else if (3 == loadType) {
                    adapter.addData(data.newsList)
                }
                // A null or empty page ends load-more and sets the empty view.
                if (data.newsList.isNullOrEmpty()) {
                    adapter.setEmptyView(getEmptyView())
                    adapter.loadMoreModule.loadMoreEnd()
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                }
            }
        } else {
            ToastUtils.showShort(video.msg)
            // An unsuccessful answer ends loading as a failed request does.
            if (adapter.data.isEmpty()) {
                adapter.setEmptyView(errorView)
            } else if (3 == loadType) {
                adapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    override fun createPresenter(): VideoListPresenter {
        return VideoListPresenter()
    }

    // Reading adapter here builds and attaches it if that has not happened yet, then the loading
    // view shows until the first result arrives.
    override fun lazyLoad() {
        adapter.setEmptyView(loadingView)
        presenter?.refresh()
    }


    override fun getLayoutId(): Int {
        return R.layout.view_common_rv
    }

    override fun setListeners() {

    }

    override fun initEvents() {
        // Both panels are registered as child click targets, so taps on them reach the listener
        // below.
        adapter.addChildClickViewIds(R.id.llBottom, R.id.llStart)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                when (view.id) {
                    // Both branches open the detail screen with the article id, the fixed "1" and
                    // the game info; they differ only in the tracked event, which is sent after
                    // startActivity.
                    R.id.llBottom -> {
                        val newsEntity: NewsEntity = this@KnowledgeVideoFragment.adapter.getItem(position)
                        val intent = Intent(activity, VideoDetailActivity::class.java)
                        intent.putExtra("parameter1", newsEntity.articleId)
                        intent.putExtra("parameter2", "1")
                        intent.putExtra(ArmyConfig.ExtraKeys.game, newsEntity.gameInfo)
                        startActivity(intent)
                        EventTracker.trackEvent("knowledgelist_userclick", "知识列表头像点击")
                    }
                    R.id.llStart -> {
                        val newsEntity = this@KnowledgeVideoFragment.adapter.getItem(position)
                        val intent = Intent(activity, VideoDetailActivity::class.java)
                        intent.putExtra("parameter1", newsEntity.articleId)
                        intent.putExtra("parameter2", "1")
                        intent.putExtra(ArmyConfig.ExtraKeys.game, newsEntity.gameInfo)
                        startActivity(intent)
                        EventTracker.trackEvent("knowledgelist_gameclick", "知识列表游戏点击")
                    }
                }
            }
        })
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // showVideoList enables load-more again once the refresh result arrives.
                adapter.loadMoreModule.isEnableLoadMore = false
                presenter?.refresh()
            }
        })
        adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                presenter?.loadMore()
            }
        })
    }
    // autoRefresh runs the refresh listener above, so this also switches load-more off and asks
    // the presenter to refresh.
    fun scrollToTop() {
        rvList.smoothScrollToPosition(0)
        refreshLayout.autoRefresh()
    }
}
