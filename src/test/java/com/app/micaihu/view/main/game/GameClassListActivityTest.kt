/*
 * Checks GameClassListActivity for a category given by its "type" extra: paging, downloading two
 * games into My games, the empty view and the network error view. All requests go to the local
 * server from ServerRule. The download test also reads and clears the game_download table.
 */
package com.app.micaihu.view.main.game

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.R
import com.app.micaihu.custom.components.downandupload.LoadingView
import com.app.micaihu.db.ArticleActionManager
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.micaihu.utils.MutileThreadDownload
import com.app.micaihu.view.main.game.adapter.GameAdapter
import com.app.micaihu.view.main.game.adapter.GameDownloadAdapter
import com.app.server.GameModule
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    /**
     * Opens the screen for one category with a fixed title. The adapter is read straight after
     * setup, so the list and its adapter already exist at that point.
     */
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
        // A total of 12 means the second page added 2 games. The ids run from 101 at the top to
        // 112 at the end.
        waitFor("the second page") { adapter.data.size == 12 }
        assertEquals(listOf("101", "112"), listOf(adapter.data.first().articleId, adapter.data.last().articleId))
    }

    @Test
    fun downloadsTwoGamesIntoMyGames() {
        // Empties the table first so that My games shows only the two downloads made here.
        ArticleActionManager.getDatabase().execute("delete from game_download")
        val (activity, adapter) = open(1)
        waitFor("the first page") { adapter.data.size == 10 }
        val list = activity.findViewById<RecyclerView>(R.id.rvList)
        // Gives the list a fixed 1080×1920 size and lays it out. Without this it has no view
        // holders, and findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        for (position in 0..1) {
            val button = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<LoadingView>(R.id.game_download)
            assertEquals("下载", button.text.toString())
            button.performClick()
            // Straight after the tap, the button shows a percentage such as "37%", not a word.
            assertTrue(button.text.toString(), button.text.matches(Regex("\\d+%")))
            waitFor("the download") { button.text.toString() == "安装" }
            val game = adapter.data[position]
            // The saved file must hold exactly the bytes that the server serves for that game's
            // articleId.
            assertArrayEquals(GameModule.apk(game.articleId), MutileThreadDownload.fileOf(game).readBytes())
        }
        val myGames = Robolectric.buildActivity(GameDownloadActivity::class.java).setup().get()
        val rows = myGames.findViewById<SwipeRecyclerView>(R.id.rvGame)
        assertEquals(listOf("坦克前线", "钢铁雄师"), (rows.originAdapter as GameDownloadAdapter).data.map { it.name })
        swipeDelete(rows, 0)
        assertEquals(listOf("钢铁雄师"), (rows.originAdapter as GameDownloadAdapter).data.map { it.name })
        // Only row 101, the game at the top of the page, is left. So the deleted 坦克前线 is the
        // second download, and My games listed it first.
        assertEquals(listOf("101"), ArticleActionManager.getDatabase().query(null, null, null, "game_download", null).map { it["_id"] })
    }

    @Test
    fun anEmptyCategoryShowsTheEmptyView() {
        // Category 9 has no games, so the adapter shows its empty layout.
        val (_, adapter) = open(9)
        waitFor("the empty view") { adapter.emptyLayout?.findViewById<View>(R.id.tvMessage) != null }
        assertEquals("暂无数据", adapter.emptyLayout!!.findViewById<TextView>(R.id.tvMessage).text.toString())
    }

    @Test
    fun whenTheServerIsDownShowsTheErrorView() {
        // With the server stopped before the screen opens, the first request fails, and the empty
        // layout's first child shows the network error text.
        rule.server.stop()
        val (_, adapter) = open(1)
        waitFor("the error view") { (adapter.emptyLayout?.getChildAt(0) as? TextView)?.text == "网络异常，请稍后重试" }
    }
}
