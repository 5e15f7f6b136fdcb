/*
 * Discover tab with two entries: one opens the army list, the other the user's own army home.
 */
package com.app.micaihu.view.main.home

import app.ui.base.BaseFragment
import com.app.micaihu.R
import com.app.micaihu.view.army.activity.ArmyHomeActivity
import com.app.micaihu.view.army.activity.ArmyListActivity
import kotlinx.android.synthetic.main.fragment_discover.*

/**
 * 发现（军团）：军团列表与我的军团
 */
class DiscoverFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_discover

    override fun setListeners() {
        tvArmyList.setOnClickListener { navigateTo(ArmyListActivity::class.java) }
        tvMyArmy.setOnClickListener { navigateTo(ArmyHomeActivity::class.java) }
    }

    // There is nothing to fetch, so lazy loading does nothing.
    override fun lazyLoad() {}
}
