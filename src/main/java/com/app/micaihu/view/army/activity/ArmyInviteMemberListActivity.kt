/*
 * Shows an army's invite-member screen as two swipeable tabs, a followed list and a fans list,
 * each a fragment given the argument bundle the activity received. readArguments stores the bundle
 * and army id, and initView then builds the ViewPager and its MagicIndicator tab bar from the
 * fragments and titles lists, whose order must match. Tapping a tab title moves the pager, and
 * ViewPagerHelper feeds pager scrolling back into the indicator, so the two stay in step.
 */
package com.app.micaihu.view.army.activity

import android.content.Context
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.ui.base.MvpActivity
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.army.contract.ArmyMemberContract
import com.app.micaihu.module.army.fragment.AttentionMemberFragment
import com.app.micaihu.module.army.fragment.FansMemberFragment
import com.app.micaihu.presenter.social.ArmyInviteMemberPresenter
import com.app.micaihu.view.main.pager.TabFragmentAdapter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class ArmyInviteMemberListActivity : MvpActivity<ArmyMemberContract.ArmyMemberView, ArmyInviteMemberPresenter>(),
    ArmyMemberContract.ArmyMemberView {

    /**
     * Filled only by initTabs, and each call appends two more fragments, so initTabs is expected
     * to run once per activity.
     */
    private var fragments: MutableList<Fragment> = ArrayList()
    /**
     * Indexed by tab position in getTitleView, so it needs at least one entry per fragment; index
     * 0 labels the followed tab and index 1 the fans tab.
     */
    private var titles: List<String> = listOf("关注", "粉丝")
    private var armyId = ""
    var bundle: Bundle? = null

    /**
     * The presenter gets whatever value armyId holds when this runs; reassigning armyId later does
     * not change what was passed.
     */
    override fun createPresenter() = ArmyInviteMemberPresenter(armyId)
    override fun getLayoutId() = R.layout.army_invite_member_list_activity
    override fun readArguments(bundle: Bundle) {
        this.bundle = bundle
        armyId = bundle.getString(ArmyConfig.ExtraKeys.id, "")
    }

    override fun initView() {
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.rlTitle))
        initTabs()
    }

    private fun initTabs() {
        val fragment1 = AttentionMemberFragment()
        // Both fragments receive the same Bundle object, or null if readArguments never ran.
        fragment1.arguments = bundle
        val fragment2 = FansMemberFragment()
        fragment2.arguments = bundle
        fragments.add(fragment1)
        fragments.add(fragment2)
        val adapter = TabFragmentAdapter(supportFragmentManager, fragments, titles)
        val pager = findViewById<ViewPager>(R.id.viewPager)
        pager.adapter = adapter

        //初始化导航栏
        val indicator = net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(obtainContext())
        indicator.setAdapter(object : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context)
                // The underline is 2 dp thick, converted to pixels for the device density.
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 2.0).toFloat())
                indicator.setColors(ColorUtils.getColor(R.color.app_theme))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val pagerTitleView = net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context)
                pagerTitleView.text = titles[index]
                pagerTitleView.textSize = 16f
                pagerTitleView.setNormalColor(ColorUtils.getColor(R.color.color222))
                // The normal and selected colors are the same, so only the underline marks the
                // active tab.
                pagerTitleView.setSelectedColor(ColorUtils.getColor(R.color.color222))
                pagerTitleView.setOnClickListener { findViewById<ViewPager>(R.id.viewPager).currentItem = index }
                return pagerTitleView
            }
        })
        // With two fragments the limit is 2, which keeps both pages alive so switching tabs does
        // not rebuild the other list.
        pager.offscreenPageLimit = fragments.size

        findViewById<MagicIndicator>(R.id.magicIndicator).setNavigator(indicator)

        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magicIndicator), findViewById<ViewPager>(R.id.viewPager))
    }

    override fun initListeners() {
        findViewById<TextView>(R.id.tvBack).setOnClickListener { finish() }
    }
}
