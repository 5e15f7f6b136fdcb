package com.app.micaihu.view.main.game

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.R
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.micaihu.view.main.game.adapter.GameAdapter
import com.app.widget.CommonTitle
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GameClassListActivityTest {
    @get:Rule
    val rule = ServerRule()

    private fun open(type: Int): Pair<GameClassListActivity, GameAdapter> {
        val intent = Intent(RuntimeEnvironment.getApplication(), GameClassListActivity::class.java)
            .putExtra("type", type).putExtra("title", "坦克")
        val activity = Robolectric.buildActivity(GameClassListActivity::class.java, intent).setup().get()
        return activity to activity.findViewById<RecyclerView>(R.id.rvList).adapter as GameAdapter
    }

    @Test
    fun pagesThroughTheCategory() {
        val (activity, adapter) = open(1)
        waitFor("the first page") { adapter.data.size == 10 }
        // The layout has no footer to pull, so its load-more listener is run as the pull would.
        val layout = activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        val loadMore = SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }
        (loadMore.get(layout) as OnLoadMoreListener).onLoadMore(layout)
        waitFor("the second page") { adapter.data.size == 12 }
        assertEquals(listOf("101", "112"), listOf(adapter.data.first().articleId, adapter.data.last().articleId))
    }

    @Test
    fun anEmptyCategoryShowsTheEmptyView() {
        val (_, adapter) = open(9)
        waitFor("the empty view") { adapter.emptyLayout?.findViewById<View>(R.id.tvMessage) != null }
        assertEquals("暂无数据", adapter.emptyLayout!!.findViewById<TextView>(R.id.tvMessage).text.toString())
    }

    @Test
    fun whenTheServerIsDownShowsTheErrorView() {
        rule.server.stop()
        val (_, adapter) = open(1)
        waitFor("the error view") { (adapter.emptyLayout?.getChildAt(0) as? TextView)?.text == "网络异常，请稍后重试" }
    }
}
