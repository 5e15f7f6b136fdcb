/*
 * One page of the invite screen, showing either my follows or my fans as chosen by type, which is
 * handed to AttentionFansPresenter for loading and following. The army id arrives in the arguments
 * before the lazily built ArmyInviteMemberPresenter reads it, so invitations go to that army. Pull
 * to refresh and load more call the list presenter, whose pages land in onAttentionListLoaded.
 * Invite taps end in onOperationResult, which shows the message and reloads the list on success.
 */
package com.app.micaihu.module.army.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.MvpFragment
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.army.contract.ArmyMemberContract
import com.app.micaihu.army.contract.AttentionContract
import com.app.micaihu.bean.infor.AttentionAndFansBean
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.module.army.adapter.AttentionMemberAdapter
import com.app.micaihu.presenter.social.ArmyInviteMemberPresenter
import com.app.micaihu.presenter.social.AttentionFansPresenter
import com.app.micaihu.view.main.view.WrapContentLinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * One list of the invite screen (the users I follow, or my fans): follow or unfollow a user, or
 * invite them into the army given as the `id` argument.
 */
abstract class InviteMemberFragment(private val type: Int, followText: String) :
    MvpFragment<AttentionContract.AttentionView2, AttentionFansPresenter>(),
    AttentionContract.AttentionView2, ArmyMemberContract.ArmyMemberView {

    private var armyId = ""
    val adapter = AttentionMemberAdapter(followText)
    /**
     * Built lazily so armyId is read on the first invite, after handleArguments has set it; the
     * view is attached once, when the presenter is created.
     */
    private val invitePresenter by lazy { ArmyInviteMemberPresenter(armyId).also { it.attachView(this) } }

    override fun getLayoutId() = R.layout.army_member_list_fragment

    override fun createPresenter() = AttentionFansPresenter(type)

    override fun handleArguments(bundle: Bundle) {
        // A missing argument leaves armyId empty.
        armyId = bundle.getString(ArmyConfig.ExtraKeys.id, "")
    }

    override fun initView() {
        val rvList = requireView().findViewById<RecyclerView>(R.id.rvList)
        rvList.layoutManager = WrapContentLinearLayoutManager(requireContext())
        rvList.adapter = adapter
    }

    override fun setListeners() {
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // The ?. skips the call while no presenter is attached.
        refreshLayout.setOnRefreshListener { presenter?.refresh() }
        refreshLayout.setOnLoadMoreListener { presenter?.loadMore() }
        adapter.setOnItemChildClickListener { _, view, position ->
            val user = adapter.getItem(position)
            // Any child click other than tvFollow is taken as the invite button, the only other id
            // the adapter registers.
            if (view.id == R.id.tvFollow) presenter?.followUser(armyId, user.uid)
            else invitePresenter.inviteMember(armyId, user.uid)
        }
    }

    override fun lazyLoad() {
        presenter?.refresh()
    }

    override fun onAttentionListLoaded(result: BaseBean<List<AttentionAndFansBean>>?, loadType: Int) {
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Both are finished whatever the outcome, so the spinner stops after a refresh and after a
        // load-more alike.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        val list = result?.data
        when {
            // A null result means the request failed; the error view is set only when nothing is
            // shown yet, so pages already loaded stay visible.
            result == null -> if (adapter.data.isEmpty()) adapter.setEmptyView(errorView)
            // A reply without data shows the server's message and leaves the list unchanged.
            list == null -> ToastUtils.showShort(result.msg)
            // Load type 1 replaces the list and sets the empty view, so an empty first page shows
            // it; any other type appends to the list.
            loadType == 1 -> {
                adapter.setEmptyView(emptyView())
                adapter.setList(list)
            }
            else -> adapter.addData(list)
        }
    }

    /** After a follow or an invitation: its message, and the list as it now stands. */
    override fun onOperationResult(result: BaseBean<Any>?) {
        if (result == null) {
            ToastUtils.showShort(R.string.net_error)
            return
        }
        ToastUtils.showShort(result.msg)
        // The list reloads from page one so the result of the operation shows.
        if (result.isSuccess) presenter?.refresh()
    }
}
