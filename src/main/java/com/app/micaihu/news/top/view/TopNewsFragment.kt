/*
 * Shows the top-news list and sends pull-to-refresh and footer load-more gestures to the
 * presenter. The presenter then calls showData with a code: 1 or 2 for refresh success or failure,
 * 3 or 4 for load-more success or failure. showData uses that code and whether the adapter already
 * holds groups to choose whether to replace, append, toast, show the empty view, or end the header
 * and footer states.
 */
package com.app.micaihu.news.top.view

import android.view.View
import app.ui.base.MvpFragment
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.focusnews.adapter.FocusNewsAdapter
import com.app.micaihu.news.top.contract.TopNewsContract
import com.app.micaihu.news.top.presenter.TopNewsPresenterImpl
import com.app.micaihu.view.bean.TopNewsGroup
import com.app.micaihu.refresh.RefreshingListener
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.focus_news_list.*

/**
 * 最新头条 Fragment。
 *
 * 视图层，负责列表渲染和下拉刷新 / 加载更多事件绑定。
 */
open class TopNewsFragment : MvpFragment<TopNewsContract.TopNewsView,
        TopNewsPresenterImpl>(), TopNewsContract.TopNewsView {

    // The first access binds the layout manager and adapter to rvList, so it must not happen
    // before the view is inflated.
    private val adapter: FocusNewsAdapter by lazy {
        val adapter = FocusNewsAdapter(context)
        rvList.layoutManager = WrapContentLinearLayoutManager(context)
        rvList.adapter = adapter
        adapter
    }
    private var refreshingListener: RefreshingListener? = null

    /**
     * 滚动到顶部并触发刷新。
     */
    fun scrollToTopAndRefresh() {
        rvList.smoothScrollToPosition(0)
        // autoRefresh runs the refresh listener set in initEvents, which calls presenter.refresh
        // and so reloads page 1.
        refreshLayout.autoRefresh()
    }

    override fun createPresenter(): TopNewsPresenterImpl {
        return TopNewsPresenterImpl()
    }

    override fun getLayoutId(): Int {
        return R.layout.focus_news_list
    }

    fun setRefreshingListener(listener: RefreshingListener) {
        this.refreshingListener = listener
    }

    override fun lazyLoad() {
        // The first visible load is a refresh, so the presenter starts at page 1 with refreshing
        // set.
        presenter?.refresh()
    }

    override fun setListeners() {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        // Load-more starts only when the user pulls the footer, not when the list reaches its end.
        refreshLayout.setEnableAutoLoadMore(false)
    }

    override fun initEvents() {
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter?.refresh()
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter?.loadMore()
            }
        })
    }

    override fun showData(response: BaseBean<MutableList<TopNewsGroup>?>?, loadType: Int) {
        viewLoading.visibility = View.GONE
        // The header is closed for every code, including load-more results.
        refreshLayout.finishRefresh(ArmyConfig.refreshFinishDelay)
        // Only the refresh codes, 1 and 2, stop the outside refresh animation.
        if (refreshingListener != null && (1 == loadType || 2 == loadType)) {
            refreshingListener!!.stopRefreshAnimation()
        }
        if (response == null) {
            // If groups are already shown, they are kept: a failed refresh (2) only shows a toast,
            // and any other code closes the footer as failed.
            if (adapter.groupCount > 0) {
                if (2 == loadType) {
                    ToastUtils.showShort(R.string.empty_network_error)
                } else {
                    refreshLayout.finishLoadMore(false)
                }
            } else {
                // With no groups, the empty view is shown whatever the code.
                adapter.showEmptyView(true)
            }
        } else {
            if (response.isSuccess) {
                val result = response.data
                if (result != null) {
                    // A refresh (1) replaces the groups, and a load-more (3) appends them.
                    if (1 == loadType) {
                        adapter.setNews(result)
                    } else if (3 == loadType) {
                        adapter.appendNews(result)
                    }
                    val dataIsEmpty = result == null || result.isEmpty()
                    // An empty page marks the footer as having no more data, so further pulls will
                    // not load.
                    if (dataIsEmpty) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.finishLoadMore(ArmyConfig.loadMoreFinishDelay)
                    }
                }
            } else {
                // A non-success response shows the server message and leaves the list as it is.
                ToastUtils.showShort(response.msg)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
