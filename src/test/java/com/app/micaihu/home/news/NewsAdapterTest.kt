/*
 * Binds NewsAdapter through ListHost with rows parsed from the server's exclusive entries and ads
 * placed by AdManager.insertAds. host() builds the rows for every test and can move the ad slots
 * to chosen positions. The tests check where an ad row sits and that disliking it hides it. They
 * check that an ad loaded for one row reaches the holder showing that row even after the holder
 * was reused. They also check that a like counts once locally and on the server, and that an
 * avatar opens the author's page.
 */
package com.app.micaihu.home.news

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.R
import com.app.micaihu.ad.AdManager
import com.app.micaihu.bean.ad.NativeAd
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.testing.ListHost
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.micaihu.utils.FavoriteManager
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity
import com.app.server.NewsModule
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The exclusive tab's rows: articles, video cards and ads. */
@RunWith(RobolectricTestRunner::class)
class NewsAdapterTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * The module is fetched on each access, so the server's current exclusive list is always read.
     */
    private val news get() = rule.server.module(NewsModule::class.java)

    /** The server's first exclusive rows with its ad slots (or those at [adRows]) placed among them. */
    private fun host(adRows: List<Int>? = null): ListHost {
        // The list is mutable because insertAds places the ad rows into it.
        val rows = news.exclusives.take(6).map { Gson().fromJson(it, NewsEntity::class.java) }.toMutableList()
        // With adRows, each slot is a deep copy of the first ad with its position overwritten, so
        // the server's own ad object stays unchanged.
        val slots = adRows?.map { p -> news.exclusiveAds[0].deepCopy().apply { addProperty("position", p) } } ?: news.exclusiveAds
        AdManager.insertAds(rows, slots.map { Gson().fromJson(it, NativeAd::class.java) }, 0, 0, null)
        val adapter = NewsAdapter()
        val host = ListHost(adapter)
        adapter.setActivity(host.activity)
        adapter.setList(rows)
        return host
    }

    @Test
    fun anAdTakesItsRowAndDislikingItHidesTheRow() {
        val host = host()
        val adapter = host.adapter as NewsAdapter
        // With the server's own slots, one ad lands at index 3, making 7 rows.
        assertEquals(listOf("e1", "e2", "e3", null, "e4", "e5", "e6"), adapter.data.map { it.articleId })
        assertEquals(NewsAdapter.TYPE_AD, adapter.getItemViewType(3))

        val container = host.row(3).findViewById<FrameLayout>(R.id.view_express)
        // The ad view is added to view_express after the bind, so the test waits for the child.
        waitFor("the ad") { container.childCount == 1 }
        (container.getChildAt(0) as FrameLayout).getChildAt(1).performClick()
        // The tap on the ad's second child opens a dialog. listIn finds its reasons list, and the
        // !! fails if there is none.
        val reasons = listIn(ShadowDialog.getLatestDialog().window!!.decorView)!!
        reasons.performItemClick(reasons.getChildAt(0), 0, 0)
        assertEquals(View.GONE, container.visibility)
    }

    @Test
    fun anAdLandsOnlyInTheRowItWasLoadedForAndFollowsThatRowToANewHolder() {
        // Ads are placed at rows 3 and 5, with row 4 (e4) between them.
        val host = host(listOf(3, 5))
        val adapter = host.adapter as NewsAdapter
        fun ads(holder: RecyclerView.ViewHolder) = holder.itemView.findViewById<FrameLayout>(R.id.view_express).childCount

        // A holder scrolled from the first ad row to the second before the first ad arrives.
        val recycled = host.rowAlone(3)
        // One holder is reused for rows 3 and 5 because both are ad rows, and it shows row 5
        // before any ad has arrived.
        host.rowAlone(4)
        assertSame(recycled, host.rowAlone(5))
        // Idling delivers the pending ad loads. The reused holder must show exactly one ad, and
        // row 3 bound again must also show one.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ads(recycled))
        assertEquals(1, host.row(3).findViewById<FrameLayout>(R.id.view_express).childCount)

        // The first row bound again in another holder while the last one still shows its ad.
        val other = adapter.createViewHolder(host.list, NewsAdapter.TYPE_AD)
        adapter.bindViewHolder(other, 3)
        assertEquals(1, ads(other))
    }

    /**
     * Searches depth-first through the view tree and returns the first ListView found.
     */
    private fun listIn(view: View): ListView? = view as? ListView
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { listIn(group.getChildAt(it)) } }

    @Test
    fun aRowIsLikedOnceOnTheServerAndOnScreen() {
        // Releasing the manager clears earlier likes, so row 0 starts unliked.
        FavoriteManager.getInstance().release()
        val host = host()
        val laud = host.row(0).findViewById<FrameLayout>(R.id.flLaudContainer)
        val count = host.row(0).findViewById<TextView>(R.id.tvAgreeNum)
        // Row 0 is e1 with 5 likes. Two taps must give 6, not 7, and disable the count.
        assertEquals("5", count.text.toString())
        laud.performClick()
        laud.performClick()
        assertEquals("6", count.text.toString())
        assertFalse(count.isEnabled)
        // The server's first exclusive entry must reach "6". The like must not also mark e2, the
        // next row.
        waitFor("the like on the server") { news.exclusives[0].get("praiseNum").asString == "6" }
        assertFalse(FavoriteManager.getInstance().isPraised("e2", true))
    }

    @Test
    fun anAuthorsAvatarOpensTheAuthorsPage() {
        val host = host()
        host.row(1).findViewById<View>(R.id.ivAuthorImg).performClick()
        val started = shadowOf(host.activity).nextStartedActivity
        assertEquals(MyHomepageDynamicActivity::class.java.name, started.component!!.className)
        // Row 1's author id u101 is passed as parameter1.
        assertEquals("u101", started.getStringExtra("parameter1"))
    }
}
