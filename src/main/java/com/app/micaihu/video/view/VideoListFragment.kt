/*
 * Shows the video column as a list. lazyLoad shows a loading view and asks the presenter to
 * refresh. Pull-to-refresh and reaching the list end call refresh or loadMore. onVideoLoaded turns
 * each loadType into one of these outcomes: replacing or appending rows, an empty or error view, a
 * toast, or a load-more footer state. Ads are merged into every page before display. A click opens
 * VideoDetailActivity for that item's articleId.
 */
package com.app.micaihu.video.view

import android.content.Intent
import app.ui.base.MvpFragment
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.ad.AdManager
import com.app.micaihu.bean.news.VideoList
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.configure.TrackingKeys
import com.app.micaihu.news.adapter.NewsAdapter
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.video.contract.VideoListContract
import com.app.micaihu.video.presenter.VideoListPresenterImpl
import com.app.micaihu.refresh.RefreshingListener
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.app.micaihu.view.newsdetail.VideoDetailActivity
import com.baidu.mobstat.StatService
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.view_common_rv.*

open class VideoListFragment : MvpFragment<VideoListContract.VideoListView, VideoListPresenterImpl>(),
    VideoListContract.VideoListView {

    // Built on first use, and it attaches itself to rvList at that point, so it needs the inflated
    // view. Auto load-more is on, but not while the first page does not fill the screen.
    private val videoAdapter by lazy {
        (NewsAdapter()).apply {
            setActivity(this@VideoListFragment.activity)
            rvList.layoutManager =
                WrapContentLinearLayoutManager(this@VideoListFragment.context)
            rvList.adapter = this
            this.loadMoreModule.isAutoLoadMore = true
            this.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        }
    }

    // Set from outside. It is only told to stop its animation after refresh results (types 1 and
    // 2).
    private var refreshListener: RefreshingListener? = null

    override fun createPresenter(): VideoListPresenterImpl = VideoListPresenterImpl()

    override fun getLayoutId(): Int {
        return R.layout.view_common_rv
    }

    override fun setListeners() {}

    fun setRefreshingListener(onRefreshingListener: RefreshingListener) {
        this.refreshListener = onRefreshingListener
    }

    override fun onVideoLoaded(video: BaseBean<VideoList>?, loadType: Int) {
        refreshLayout.finishRefresh(ArmyConfig.refreshFinishDelay)
        // Turns load-more back on, since the pull-to-refresh listener switches it off. This keeps
        // a refresh and a load-more from running at once.
        videoAdapter.loadMoreModule.isEnableLoadMore = true;
        if (2 == loadType || 1 == loadType) {
            refreshListener?.stopRefreshAnimation();
        }

        // A null result means the request failed (type 2 or 4). On an empty list, type 2 shows
        // errorView and type 4 shows the empty view. With rows present, a failed refresh keeps
        // them and shows a toast, while a failed load-more marks the footer as failed.
        if (video == null) {
            if (videoAdapter.data.isEmpty()) {
                if (loadType == 2) {
                    videoAdapter.setEmptyView(errorView)
                } else {
                    videoAdapter.setEmptyView(getEmptyView())
                }
            } else {
                if (2 == loadType) {
                    ToastUtils.showShort(R.string.empty_network_error);
                } else {
                    videoAdapter.loadMoreModule.loadMoreFail()
                }
            }
        } else {
            if (video.isSuccess) {
                video.getData()?.let {
                    val newsList = it.getNewsList()
                    // Type 1 replaces all rows and type 3 appends them. In both cases the newsList
                    // passed to mergeAds is the one shown afterwards.
                    if (1 == loadType) {
                        LogUtils.d("video", "1 video ->" + newsList.size);
                        AdManager.mergeAds(newsList, it.getAdList(), 0, 0, null);
                        LogUtils.d("video", "2 video ->" + newsList.size);
                        videoAdapter.setList(newsList)
                    } else if (3 == loadType) {
                        LogUtils.d("video", "load video ->" + newsList.size);
                        AdManager.mergeAds(newsList, it.getAdList(), 0, 0, null);
                        LogUtils.d("video", "load video ->" + newsList.size);
                        videoAdapter.addData(newsList)
                    }
                    // A page with no items ends paging, so no more load-mores are asked for. The
                    // empty view is set here after an append as well.
                    if (newsList.isNullOrEmpty()) {
                        videoAdapter.setEmptyView(getEmptyView())
                        videoAdapter.loadMoreModule.loadMoreEnd()
                    } else {
                        videoAdapter.loadMoreModule.loadMoreComplete()
                    }
                }
            } else {
                ToastUtils.showShort(video.msg)
                // An unsuccessful answer ends loading as a failed request does.
                if (videoAdapter.data.isEmpty()) {
                    videoAdapter.setEmptyView(errorView)
                } else if (3 == loadType) {
                    videoAdapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }

    // Entry point for the first load. The loading empty view stays until onVideoLoaded sets
    // another.
    override fun lazyLoad() {
        videoAdapter.setEmptyView(loadingView)
        presenter?.refresh()
    }

    override fun initEvents() {
        refreshLayout.setOnRefreshListener {
            // Load-more stays disabled until onVideoLoaded re-enables it.
            videoAdapter.loadMoreModule.isEnableLoadMore = false;
            presenter?.refresh()
        }
        videoAdapter.loadMoreModule.setOnLoadMoreListener {
            presenter?.loadMore()
        }
        videoAdapter.setOnItemClickListener { adapter, view, position ->
            EventTracker.onEventWithParam("videolist_click", TrackingKeys.video)
            // position indexes the adapter's data, which includes merged ads.
            val newsEntity = videoAdapter.getItem(position)
            startActivity(
                Intent(activity, VideoDetailActivity::class.java)
                    .putExtra("parameter1", newsEntity.articleId)
                    .putExtra("parameter2", "1")
            )
            StatService.onEvent(activity, "055", "原创视频", 1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // autoRefresh starts the same refresh path as a pull, so the list reloads from page 1.
    fun scrollToTop() {
        // 滑动到第一个位置
        rvList.smoothScrollToPosition(0)
        // 刷新列表
        refreshLayout.autoRefresh()
    }
}
