/*
 * Hosts FocusNewsListFragment in a bare FragmentActivity and checks that NewsModule's headlines
 * appear in FocusNewsAdapter grouped under date headers. Load-more adds a group, and refresh goes
 * back to the first page. Rows are read by creating and binding a holder straight from the
 * adapter, without laying out the list. SmartRefreshLayout starts the refresh and load-more, and
 * its animations need settle() on the main looper around each trigger. refreshesEnded counts
 * stopRefreshAnimation calls to mark each finished load.
 */
package com.app.micaihu.feature.channel.focus.fragment

import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.R
import com.app.micaihu.focusnews.adapter.FocusNewsAdapter
import com.app.micaihu.refresh.RefreshingListener
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.server.NewsModule
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import android.os.Looper.getMainLooper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FocusNewsListFragmentTest {
    @get:Rule
    val rule = ServerRule()

    private var refreshesEnded = 0
    private lateinit var fragment: FocusNewsListFragment
    /**
     * These getters look the views up on every access. adapter throws until the list has one, so
     * the waits check shown first.
     */
    private val adapter get() = fragment.requireView().findViewById<RecyclerView>(R.id.rvList).adapter as FocusNewsAdapter
    private val shown get() = fragment.requireView().findViewById<RecyclerView>(R.id.rvList).adapter != null
    private val refreshLayout get() = fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)

    /** Opens the tab as the home screen does. */
    private fun open() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = FocusNewsListFragment()
        fragment.setRefreshingListener(object : RefreshingListener {
            override fun onRefreshNeeded() {}
            override fun stopRefreshAnimation() {
                refreshesEnded++
            }
        })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    /** The text of view [id] in the row at [position], as the list binds it. */
    private fun text(position: Int, id: Int): String {
        // A bare FrameLayout is enough as the inflation parent; the holder is bound but never
        // attached.
        val holder = adapter.onCreateViewHolder(FrameLayout(fragment.requireContext()), adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        return holder.itemView.findViewById<TextView>(id).text.toString()
    }

    @Test
    fun headlinesComeGroupedByDateAndPageOnLoadMoreAndRefresh() {
        open()
        // The first page is two groups in 12 positions: a header at 0, titles 1 to 5 at positions
        // 1 to 5, a second header at 6, and titles at positions 7 to 11.
        waitFor("the first page") { shown && adapter.groupCount == 2 }
        assertEquals(1, refreshesEnded)
        assertEquals("2024-05-03", text(0, R.id.tvHeader))
        assertEquals("要闻标题1", text(1, R.id.tvTitle))
        assertEquals("2024-05-02", text(6, R.id.tvHeader))
        assertEquals(12, adapter.itemCount)

        settle()
        refreshLayout.autoLoadMore()
        settle()
        // The second page appends a third date group: its header is at 12, title 11 at 13 and
        // title 12 at 14.
        waitFor("the second page") { adapter.groupCount == 3 }
        assertEquals("2024-05-01", text(12, R.id.tvHeader))
        assertEquals("要闻标题12", text(14, R.id.tvTitle))

        settle()
        fragment.scrollToTopAndRefresh()
        settle()
        // Returning to 2 groups shows that refresh replaces the list rather than appending to it,
        // and the count of 2 proves the refresh ended.
        waitFor("the refreshed first page") { adapter.groupCount == 2 && refreshesEnded == 2 }
    }

    @Test
    fun anEmptyServerShowsNoRowsAndAFailingOneTheEmptyView() {
        // Clearing the server's headline list makes the first page come back empty.
        rule.server.module(NewsModule::class.java).headlines.clear()
        open()
        waitFor("the empty page") { shown && refreshesEnded == 1 }
        assertEquals(0, adapter.itemCount)

        // With the server stopped, the next refresh fails instead of returning a page.
        rule.server.stop()
        refreshLayout.autoRefresh()
        settle()
        waitFor("the failed refresh") { refreshesEnded == 2 }
        // After the failure the adapter holds a single item, the empty-view row.
        assertEquals(1, adapter.itemCount)
        // findViewById returns null if the layout for position 0 lacks tvEmptyView, so reading .id
        // would then throw.
        assertEquals(R.id.tvEmptyView, adapter.onCreateViewHolder(FrameLayout(fragment.requireContext()), adapter.getItemViewType(0))
            .itemView.findViewById<TextView>(R.id.tvEmptyView).id)
    }

    /** Lets the refresh layout's animations run. */
    private fun settle() = shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
}
