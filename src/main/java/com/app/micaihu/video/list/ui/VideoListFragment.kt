/*
 * Shows a paged news list for one video channel, with a channel strip as the list header, and
 * hands data loading to a VideoChannelPresenter. Pull-to-refresh and lazyLoad ask the presenter to
 * refresh, and scrolling near the end asks it for more. Every answer comes back through
 * onDataLoaded with a load type: rows are replaced for 1, appended for 3 and left as they are for
 * 2. Both the adapter and the header view are created lazily on first use.
 */
package com.app.micaihu.video.list.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.MvpFragment
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.ad.AdManager
import com.app.micaihu.bean.news.VideoList
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.configure.TrackingKeys
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.home.news.NewsAdapter
import com.app.micaihu.video.list.contract.VideoListContract
import com.app.micaihu.video.header.VideoChannelHeader
import com.app.micaihu.video.channel.presenter.VideoChannelPresenter
import com.app.micaihu.refresh.RefreshingListener
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.app.micaihu.view.newsdetail.NewsDetailActivity
import com.app.micaihu.view.newsdetail.VideoDetailActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.view_common_rv.*

open class VideoListFragment : MvpFragment<VideoListContract.VideoListView, VideoChannelPresenter>(),
    VideoListContract.VideoListView  {

    private var onRefreshingListener: RefreshingListener? = null
    // Defaults to "0" and is overwritten from the arguments bundle in handleArguments.
    // createPresenter reads it when called, so the presenter gets whatever value is set by then.
    var channelId:String="0"
    private val adapter: NewsAdapter by lazy {
        initAdapter(
            rvList,
            activity
        )
    }
    private val headerView: VideoChannelHeader by lazy {
        VideoChannelHeader()
    }

    private fun initAdapter(
        recyclerView: RecyclerView,
        activity: Activity?
    ): NewsAdapter {
        val newsAdapter = NewsAdapter()
        newsAdapter.setActivity(activity)
        recyclerView.layoutManager = WrapContentLinearLayoutManager(context)
        recyclerView.adapter = newsAdapter
        // Load more fires on its own near the end of the list, but not while the first page is too
        // short to fill the screen.
        newsAdapter.loadMoreModule.isAutoLoadMore = true
        newsAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        return newsAdapter
    }

    // Scrolls back to the top and asks the refresh layout to start a refresh by itself.
    fun resetList() {
        rvList.smoothScrollToPosition(0)
        refreshLayout.autoRefresh()
    }

    override fun createPresenter(): VideoChannelPresenter {
        return VideoChannelPresenter(channelId)
    }

    fun setOnRefreshingListener(onRefreshingListener: RefreshingListener) {
        this.onRefreshingListener = onRefreshingListener
    }

    override fun onDataLoaded(video: BaseBean<VideoList>?, loadType: Int) {
        // Whatever the outcome, the refresh indicator closes after the configured delay. Load more
        // is turned back on, undoing the disable set by pull-to-refresh in initEvents.
        refreshLayout.finishRefresh(ArmyConfig.refreshFinishDelay)
        adapter.loadMoreModule.isEnableLoadMore = true
        // The external refresh animation is stopped only for load types 1 and 2, not for paging
        // (3).
        if (null != onRefreshingListener && (1 == loadType || 2 == loadType)) {
            onRefreshingListener?.stopRefreshAnimation()
        }
        // A null result with rows already shown keeps those rows: type 2 shows a network-error
        // toast, and other types mark the page load as failed. With no rows, type 2 shows
        // errorView and the other types show an empty view.
        if (null == video) {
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
                    adapter.setEmptyView(emptyView())
                }
            }
        } else {
            if (video.isSuccess) {
                video.data?.let {
                    // Type 1 replaces all rows and refreshes the channel header when the response
                    // carries a column list. AdManager.insertAds is handed the page before the
                    // adapter gets that same list.
                    if (1 == loadType) {
                        val list = it.newsList
                        AdManager.insertAds(
                            list,
                            it.adConfig,
                            0,
                            0,
                            it.circleAdConfig
                        )
                        adapter.setList(list)
                        it.columnCateList?.let {
                            headerView.setListData(it)
                        }

                    } else if (3 == loadType) {
                        val list = it.newsList
                        AdManager.insertAds(
                            list,
                            it.adConfig,
                            0,
                            0,
                            it.circleAdConfig
                        )
                        adapter.addData(list)
                    }
                    // An empty or null page ends paging; for example, a refresh that returns zero
                    // items shows the empty view and stops further load-more calls. Otherwise the
                    // load-more footer is reset for the next page.
                    if (it.newsList.isNullOrEmpty()) {
                        adapter.setEmptyView(emptyView())
                        adapter.loadMoreModule.loadMoreEnd()
                    } else {
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                }
            } else {
                // An unsuccessful response only shows the server's message.
                ToastUtils.showShort(video.msg)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.view_common_rv
    }

    // On the first visible load, the loading view acts as the empty view until onDataLoaded
    // replaces it with rows, an error view or an empty view.
    override fun lazyLoad() {
        adapter.setEmptyView(loadingView)
        presenter?.refresh()
    }

    override fun setListeners() {
        // The channel strip is added as the adapter's header, so it sits ahead of the news items
        // in the RecyclerView.
        adapter.addHeaderView(headerView)
    }

    override fun initEvents() {
        refreshLayout.setOnRefreshListener {
            // Paging is disabled during a pull refresh so that a load-more can't run alongside it;
            // onDataLoaded turns it back on.
            adapter.loadMoreModule.isEnableLoadMore = false
            presenter?.refresh()
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            presenter?.loadMore()
        }
        adapter.setOnItemClickListener { _, _, position ->
            val itemEntity = adapter.getItem(position)
            // Article type "32" logs a click event and opens NewsDetailActivity, and "33" opens
            // VideoDetailActivity. Both pass the article id and "1"; taps on any other type do
            // nothing.
            if ("32" == itemEntity.getArticleType()) {
                EventTracker.onEvent("articlelist_click", TrackingKeys.original)
                val intent = Intent(activity, NewsDetailActivity::class.java)
                intent.putExtra("parameter1", itemEntity.articleId)
                intent.putExtra("parameter2", "1")
                ActivityUtils.startActivity(intent)
            } else if ("33" == itemEntity.getArticleType()) {
                val intent = Intent(activity, VideoDetailActivity::class.java)
                intent.putExtra("parameter1", itemEntity.articleId)
                intent.putExtra("parameter2", "1")
                ActivityUtils.startActivity(intent)
            }
        }
    }

    override fun handleArguments(bundle: Bundle) {
        channelId =
            bundle.getString(ArmyConfig.ExtraKeys.id, "0")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
