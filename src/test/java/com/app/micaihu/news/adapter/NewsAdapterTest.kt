/*
 * Binds NewsAdapter for the video tab through ListHost with the server's first videos and ads
 * placed by AdManager.mergeAds. Each video URL gets media info so the inline JCVideoPlayerStandard
 * can play on the shadow MediaPlayer. One test checks that starting one row's player hides only
 * that row's play count and that starting another row stops the first. The other test checks that
 * a late ad still lands in a holder reused for another ad row.
 */
package com.app.micaihu.news.adapter

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.ad.AdManager
import com.app.micaihu.bean.ad.NativeAd
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.testing.ListHost
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.videoplayer.JCVideoPlayerStandard
import com.app.server.NewsModule
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The video tab's rows: videos that play in place, and ads. */
@RunWith(RobolectricTestRunner::class)
class NewsAdapterTest {
    @get:Rule
    val rule = ServerRule()

    /** The server's first videos with its ad slots (or those at [adRows]) placed among them. */
    private fun host(adRows: List<Int>? = null): ListHost {
        val news = rule.server.module(NewsModule::class.java)
        // The four videos are parsed from the server's JSON; mergeAds adds ad rows into this
        // mutable list.
        val rows = news.videos.take(4).map { Gson().fromJson(it, NewsEntity::class.java) }.toMutableList()
        val slots = adRows?.map { p -> news.videoAds[0].deepCopy().apply { addProperty("position", p) } } ?: news.videoAds
        AdManager.mergeAds(rows, slots.map { Gson().fromJson(it, NativeAd::class.java) }, 0, 0, null)
        // Ad rows have no videoCurl and are skipped, so only video URLs get a 60-second length and
        // no preparation delay.
        for (row in rows) row.videoCurl?.let { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(60_000, 0)) }
        val adapter = NewsAdapter()
        val host = ListHost(adapter)
        adapter.setActivity(host.activity)
        adapter.setList(rows)
        return host
    }

    @Test
    fun playStartsTheInlinePlayerOfThatRowAndHidesOnlyItsPlayCount() {
        val host = host()
        val adapter = host.adapter as NewsAdapter
        // With the server's own slots the ad sits at index 2, so rows 0 and 1 are the first two
        // videos.
        assertEquals(NewsAdapter.TYPE_AD, adapter.getItemViewType(2))

        val first = host.row(0).findViewById<JCVideoPlayerStandard>(R.id.item_videoplayer)
        val second = host.row(1).findViewById<JCVideoPlayerStandard>(R.id.item_videoplayer)
        assertEquals("视频标题2", second.findViewById<TextView>(R.id.title).text.toString())
        second.findViewById<View>(R.id.start).performClick()
        host.row(1)
        assertEquals(JCVideoPlayerStandard.STATE_PLAYING, second.currentState)
        // Only the playing row hides its play count; row 0 keeps showing "100".
        assertEquals(View.GONE, host.row(1).findViewById<View>(R.id.tvPlayNum).visibility)
        assertEquals(View.VISIBLE, host.row(0).findViewById<View>(R.id.tvPlayNum).visibility)
        assertEquals("100", host.row(0).findViewById<TextView>(R.id.tvPlayNum).text.toString())

        // Tapping row 0's thumbnail starts its player and must stop row 1's, so only one row plays
        // at a time.
        first.findViewById<View>(R.id.thumb).performClick()
        host.row(0)
        assertTrue(first.isPlaying())
        assertFalse(second.isPlaying())
    }

    @Test
    fun anAdArrivingAfterItsHolderMovedOnStaysOutOfThatHolder() {
        // Ads are placed at rows 2 and 4. One holder is reused for both, and it is already showing
        // row 4 when the ads load.
        val host = host(listOf(2, 4))
        val recycled = host.rowAlone(2)
        host.rowAlone(3)
        assertSame(recycled, host.rowAlone(4))
        shadowOf(Looper.getMainLooper()).idle()
        // After idling, the reused holder and row 2 bound again must each show exactly one ad.
        assertEquals(1, recycled.itemView.findViewById<FrameLayout>(R.id.view_express).childCount)
        assertEquals(1, host.row(2).findViewById<FrameLayout>(R.id.view_express).childCount)
    }
}
