/*
 * Shows the question list in a pull-to-refresh RecyclerView and turns the presenter's loadType
 * results into list, empty-view and load-more states. lazyLoad and pulls call presenter.refresh(),
 * scrolling to the end calls loadMore(), and bus events for a posted or deleted question refresh
 * again after 200 ms. Item taps open the question detail, and the ask button opens the post screen
 * or, without a uid, the login.
 */
package com.app.micaihu.question.list.view

import android.os.Bundle
import app.ui.base.MvpFragment
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.question.adapter.QuestionListAdapter
import com.app.micaihu.question.list.contract.QuestionListContract
import com.app.micaihu.question.list.presenter.QuestionListPresenter
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.bean.QuestionList
import com.app.micaihu.view.home.questions.activity.QuestionDetailActivity
import com.app.micaihu.refresh.RefreshingListener
import com.app.micaihu.view.main.topic.PostSendActivity
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.app.utils.user.UserStore
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.question_fragment_list.*

class QuestionListFragment : MvpFragment<QuestionListContract.QuestionListView, QuestionListPresenter>(),
    QuestionListContract.QuestionListView {
    override fun createPresenter(): QuestionListPresenter {
        return QuestionListPresenter()
    }


    private var refreshingListener: RefreshingListener? = null

    // Built on first use, which also attaches it and its layout manager to rvList, so it must
    // first be touched after the view exists; load-more fires on its own but not while the list
    // does not fill the screen.
    private val adapterLazy: QuestionListAdapter by lazy {
        QuestionListAdapter().also {
            rvList.layoutManager = WrapContentLinearLayoutManager(context)
            rvList.adapter = it
            it.loadMoreModule.isAutoLoadMore = true
            it.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        }
    }

    fun setRefreshingListener(onRefreshingListener: RefreshingListener) {
        this.refreshingListener = onRefreshingListener
    }


    // refreshLayout is finished and load-more re-enabled on every answer, including failures and
    // unsuccessful responses.
    override fun showQuestionList(response: BaseBean<QuestionList?>?, loadType: Int) {
        refreshLayout.finishRefresh(ArmyConfig.refreshFinishDelay)
        adapterLazy.loadMoreModule.isEnableLoadMore = true
        refreshingListener?.let {
            if (1 == loadType || 2 == loadType) {
                it.stopRefreshAnimation()
            }
        }
        // Failure: with rows shown, a failed refresh (2) only toasts and a failed load-more (4)
        // marks load-more failed; with no rows, 2 shows errorView and 4 shows the empty view.
        if (response == null) {
            if (adapterLazy.data.isNotEmpty()) {
                if (2 == loadType) {
                    ToastUtils.showShort(R.string.empty_network_error)
                } else {
                    adapterLazy.loadMoreModule.loadMoreFail()
                }
            } else if (2 == loadType) {
                adapterLazy.setEmptyView(errorView)
            } else {
                adapterLazy.setEmptyView(emptyView())
            }
            return
        }
        if (response.isSuccess) {
            response.data?.let {
                if (1 == loadType) {
                    adapterLazy.setList(it.cmtList)
                } else if (3 == loadType) {
                    adapterLazy.addData(it.cmtList)
                }
                // An empty page ends load-more so no further page is asked for, and sets the empty
                // view.
                if (it.cmtList.isNullOrEmpty()) {
                    adapterLazy.setEmptyView(emptyView())
                    adapterLazy.loadMoreModule.loadMoreEnd()
                } else {
                    adapterLazy.loadMoreModule.loadMoreComplete()
                }
            }

        } else {
            // A non-success response only toasts its msg; the list is left unchanged.
            ToastUtils.showShort(response.msg)
        }

    }

    override fun lazyLoad() {
        // loadingView is shown as the empty view until the first refresh answers.
        adapterLazy.setEmptyView(loadingView)
        presenter?.refresh()
    }

    override fun getLayoutId(): Int = R.layout.question_fragment_list

    override fun setListeners() {
        LiveEventBus
            .get("questionSuccess", Boolean::class.java)
            .observe(this) {
                // The event's value is ignored; every event refreshes from page 1 after a 200 ms
                // delay.
                ThreadUtils.runOnUiThreadDelayed({ presenter?.refresh() }, 200)
            }
        LiveEventBus
            .get("questionDel", Boolean::class.java)
            .observe(this) {
                ThreadUtils.runOnUiThreadDelayed({ presenter?.refresh() }, 200)
            }
    }

    override fun initEvents() {
        refreshLayout.setOnRefreshListener {
            // showQuestionList enables load-more again, which undoes this once the refresh
            // answers.
            adapterLazy.loadMoreModule.isEnableLoadMore = false
            presenter?.refresh()
        }
        adapterLazy.loadMoreModule.setOnLoadMoreListener {
            presenter?.loadMore()
        }
        // The tapped item's id goes to the detail screen under the key parameter1.
        adapterLazy.setOnItemClickListener { _, _, position ->
            val item = adapterLazy.getItem(position)
            EventTracker.onEvent("answerlist_click", "问答列表点击")
            EventTracker.trackEvent("answer_click","问答列表_点击")
            var bundle = Bundle()
            bundle.putString("parameter1", item.id)
            navigateWithBundle(QuestionDetailActivity::class.java, bundle)
        }
        ivQuestion.setOnClickListener {
            // An empty uid counts as logged out.
            if (StringUtils.isEmpty(UserStore.getInstance().uid)) {
                UserInforManager.getInstance().startLogin(activity)
            } else {
                var bundle = Bundle()
                bundle.putBoolean(ArmyConfig.ExtraKeys.answer, true)
                navigateWithBundle(PostSendActivity::class.java, bundle)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    // Scrolls to the top and starts the refresh layout's own refresh.
    fun scrollToTopAndRefresh() {
        rvList.smoothScrollToPosition(0)
        refreshLayout.autoRefresh()
    }

}
