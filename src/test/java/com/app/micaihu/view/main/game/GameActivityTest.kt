package com.app.micaihu.view.main.game

import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.R
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.micaihu.view.main.game.adapter.GameAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameActivityTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun listsEveryGamePageByPage() {
        val activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        waitFor("the list") { activity.findViewById<RecyclerView>(R.id.rvList) != null }
        val adapter = activity.findViewById<RecyclerView>(R.id.rvList).adapter as GameAdapter
        waitFor("the first page") { adapter.data.size == 10 }
        // The layout has no footer to pull, so its load-more listener is run as the pull would.
        val layout = activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        val loadMore = SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }
        (loadMore.get(layout) as OnLoadMoreListener).onLoadMore(layout)
        waitFor("the second page") { adapter.data.size == 15 }
        assertEquals("深海猎手", adapter.data.last().articleTitle)
    }
}
