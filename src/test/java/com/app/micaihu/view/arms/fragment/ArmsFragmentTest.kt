package com.app.micaihu.view.arms.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.R
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.micaihu.view.arms.adapter.ArmsAdapter
import com.app.server.SysModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArmsFragmentTest {
    @get:Rule
    val rule = ServerRule()

    private fun open(): Pair<ArmsFragment, ArmsAdapter> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ArmsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.rvArms).adapter as ArmsAdapter
        return fragment to adapter
    }

    @Test
    fun showsTheButtonsTheServerHolds() {
        val (_, adapter) = open()
        waitFor("the buttons") { adapter.data.isNotEmpty() }
        assertEquals(listOf("战术望远镜", "军力排行榜", "前世今生", "历史上的今天"), adapter.data.map { it.title })
    }

    @Test
    fun withNoButtonsShowsTheEmptyView() {
        rule.server.module(SysModule::class.java).buttons.clear()
        val (_, adapter) = open()
        waitFor("the empty view") { adapter.emptyLayout?.findViewById<TextView>(R.id.tvEmptyView) != null }
        val text = adapter.emptyLayout!!.findViewById<TextView>(R.id.tvEmptyView)
        assertEquals("更多精彩,敬请期待...", text.text.toString())
        assertTrue(adapter.data.isEmpty())
    }

    @Test
    fun whenTheServerIsDownShowsTheErrorView() {
        rule.server.stop()
        val (fragment, adapter) = open()
        waitFor("the error view") { adapter.emptyLayout?.getChildAt(0)?.id == View.NO_ID && adapter.emptyLayout?.getChildAt(0) is TextView }
        assertTrue(adapter.data.isEmpty())
        assertEquals(fragment.getString(R.string.empty_network_error), (adapter.emptyLayout!!.getChildAt(0) as TextView).text.toString())
    }
}
