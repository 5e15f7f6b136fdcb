/*
 * Checks that GameActivity loads its game list from the test server in pages: a first page of 10,
 * then, after a load-more on the refresh layout, a second page that brings the total to 15.
 */
package com.app.micaihu.view.main.game

import android.os.Looper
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
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GameActivityTest {
    /**
     * ServerRule supplies the local server that answers the activity's requests.
     */
    @get:Rule
    val rule = ServerRule()

    @Test
    fun listsEveryGamePageByPage() {
        val activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        // The list view may not exist right after setup, so the test waits for it before reading
        // the adapter.
        waitFor("the list") { activity.findViewById<RecyclerView>(R.id.rvList) != null }
        val adapter = activity.findViewById<RecyclerView>(R.id.rvList).adapter as GameAdapter
        waitFor("the first page") { adapter.data.size == 10 }
        activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        // Idling one second lets the load-more animation and request go ahead on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A total of 15 means the second page added 5 games, and the last of them is titled 深海猎手.
        waitFor("the second page") { adapter.data.size == 15 }
        assertEquals("深海猎手", adapter.data.last().articleTitle)
    }
}
