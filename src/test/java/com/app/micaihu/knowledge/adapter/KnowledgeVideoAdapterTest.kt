/*
 * Binds the first two knowledge rows in KnowledgeVideoAdapter and plays row 0's video on
 * Robolectric's shadow MediaPlayer. It checks that the bar llBottom gives way to the game card
 * llStart only after playback passes three seconds, and that the row's isThreeSecondDisplay flag
 * is then set.
 */
package com.app.micaihu.knowledge.adapter

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.testing.ListHost
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.videoplayer.JCVideoPlayerStandard
import com.app.server.NewsModule
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class KnowledgeVideoAdapterTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun theGameCardTakesTheAuthorBarOncePlayIsPastThreeSeconds() {
        val rows = rule.server.module(NewsModule::class.java).knowledge.take(2).map { Gson().fromJson(it, NewsEntity::class.java) }
        // Gives the shadow player a 60-second length and no preparation delay for row 0's URL, so
        // the player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rows[0].videoCurl), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val adapter = KnowledgeVideoAdapter()
        val host = ListHost(adapter)
        adapter.setList(rows)
        val row = host.row(0)
        // Before play, the row shows the game title and "100播放", and the bottom bar is visible
        // while the card is hidden.
        assertEquals("游戏1", row.findViewById<TextView>(R.id.tvGameTitle).text.toString())
        assertEquals("100播放", row.findViewById<TextView>(R.id.tvPlayNum).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.llBottom).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.llStart).visibility)

        row.findViewById<JCVideoPlayerStandard>(R.id.item_videoplayer).findViewById<View>(R.id.start).performClick()
        // At three seconds of looper time the bar must still show. By five seconds it must be gone
        // and the card shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.llBottom).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.GONE, row.findViewById<View>(R.id.llBottom).visibility)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.llStart).visibility)
        assertTrue(rows[0].isThreeSecondDisplay)
    }
}
