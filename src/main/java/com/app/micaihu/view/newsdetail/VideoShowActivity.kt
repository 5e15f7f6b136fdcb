/*
 * Shows ExclusiveListFragment in flContent for the column id taken from the parameter1 extra. The
 * id defaults to "0" when the extra is missing.
 */
package com.app.micaihu.view.newsdetail

import android.os.Bundle
import app.ui.base.AppActivity
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.feature.channel.exclusive.fragment.ExclusiveListFragment

/**
 * One column of the exclusive tab (`parameter1` = its id): the exclusive list of that column.
 */
class VideoShowActivity : AppActivity() {

    override fun getLayoutId() = R.layout.plain_detail_activity

    override fun initView() {
        // After recreation the fragment manager restores the list by itself, and this check keeps
        // a second copy from being added on top of it.
        if (supportFragmentManager.findFragmentById(R.id.flContent) != null) return
        val fragment = ExclusiveListFragment()
        fragment.arguments = Bundle().apply { putString(ArmyConfig.ExtraKeys.id, intent.getStringExtra("parameter1") ?: "0") }
        supportFragmentManager.beginTransaction().add(R.id.flContent, fragment).commitNow()
    }
}
