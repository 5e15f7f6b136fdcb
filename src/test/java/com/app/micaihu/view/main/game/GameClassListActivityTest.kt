package com.app.micaihu.view.main.game

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.R
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.micaihu.view.main.game.adapter.GameAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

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
        // The refresh ends 800 ms after the page; then the list is pulled up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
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
