/*
 * Shows a paged list of army messages, each with agree and refuse buttons. The first load,
 * pull-to-refresh and load-more all go through ArmyMessagePresenter. It answers in
 * onMessagesLoaded with a loadType of 1 to replace the list and any other value to append a page.
 * A button tap sends the choice, and a successful onOperationResult refreshes the list.
 */
package com.app.micaihu.view.army.activity

import androidx.recyclerview.widget.RecyclerView
import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.army.contract.ArmyMessageContract
import com.app.micaihu.module.army.adapter.ArmyMessageAdapter
import com.app.micaihu.presenter.social.ArmyMessagePresenter
import com.app.micaihu.view.bean.ArmyMessage
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * My army messages: the applications to the army I lead and the invitations sent to me, each
 * agreed to (1) or refused (2) here.
 */
class ArmyMessageActivity : MvpActivity<ArmyMessageContract.ArmyMessageView, ArmyMessagePresenter>(),
    ArmyMessageContract.ArmyMessageView {

    val adapter = ArmyMessageAdapter()

    override fun getLayoutId() = R.layout.view_common_title_rv

    override fun createPresenter() = ArmyMessagePresenter()

    override fun initView() {
        val rvList = findViewById<RecyclerView>(R.id.rvList)
        rvList.layoutManager = WrapContentLinearLayoutManager(this)
        rvList.adapter = adapter
    }

    override fun initListeners() {
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener { presenter?.refresh() }
        refreshLayout.setOnLoadMoreListener { presenter?.loadMessages() }
        adapter.setOnItemChildClickListener { _, view, position ->
            val message = adapter.getItem(position)
            // Any registered child view other than tvAgree sends 2. The message's gid and from_uid
            // identify which application or invitation is answered.
            presenter?.sendMessage(message.gid, message.from_uid, if (view.id == R.id.tvAgree) 1 else 2)
        }
    }

    override fun initData() {
        presenter?.loadFirstPage()
    }

    override fun onMessagesLoaded(result: BaseBean<List<ArmyMessage>>?, loadType: Int) {
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Both indicators are stopped first, whichever gesture started the load, so neither keeps
        // spinning when the load fails.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        val list = result?.data
        when {
            // A null result shows the error view only when nothing is listed yet, which keeps
            // already loaded messages on screen. A result with null data only shows its message.
            result == null -> if (adapter.data.isEmpty()) adapter.setEmptyView(getErrorView())
            list == null -> ToastUtils.showShort(result.msg)
            // Only a first-page load installs the empty view. An empty first page therefore shows
            // it, while an empty later page appends nothing.
            loadType == 1 -> {
                adapter.setEmptyView(emptyView())
                adapter.setList(list)
            }
            else -> adapter.addData(list)
        }
    }

    override fun onOperationResult(result: BaseBean<Any>?) {
        if (result == null) {
            ToastUtils.showShort(R.string.net_error)
            return
        }
        ToastUtils.showShort(result.msg)
        // A successful answer reloads from the first page, so the handled message's new state is
        // shown.
        if (result.isSuccess) presenter?.refresh()
    }
}
