/*
 * Opens the video, exclusive and knowledge list fragments against ServerRule's server and checks
 * paging, row contents and the activity each tap starts. open() hosts a fragment alone in a fresh
 * FragmentActivity and returns its rvList. The exclusive test instead goes through startMain and
 * the home screen's TabLayout. Rows are read from the BaseQuickAdapter's data, and views come from
 * laying the list out large enough that the tapped positions have holders. refreshesEnded counts
 * stopRefreshAnimation calls, which marks when a first page finished loading.
 */
package com.app.micaihu.feature.channel

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.R
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.feature.channel.article.fragment.ArticleListFragment
import com.app.micaihu.feature.channel.exclusive.fragment.ExclusiveListFragment
import com.app.micaihu.feature.channel.video.fragment.VideoListFragment
import com.app.micaihu.refresh.RefreshingListener
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.micaihu.view.main.home.HomePageFragment
import com.app.micaihu.view.main.startMain
import com.app.micaihu.view.newsdetail.NewsDetailActivity
import com.app.micaihu.view.newsdetail.VideoDetailActivity
import com.app.micaihu.view.newsdetail.VideoShowActivity
import com.app.server.LocalServer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The home screen's video, exclusive and knowledge tabs, opened as it opens them. */
@RunWith(RobolectricTestRunner::class)
class ChannelTabsTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * The counter is not reset when open() is called again, so a second fragment in the same test
     * continues from the first one's count.
     */
    private var refreshesEnded = 0
    private val listener = object : RefreshingListener {
        override fun onRefreshNeeded() {}
        override fun stopRefreshAnimation() {
            refreshesEnded++
        }
    }
    /**
     * Set by open() or startMain; it must be set before nextStartedActivity is read from it.
     */
    private lateinit var activity: FragmentActivity

    private fun open(fragment: Fragment): RecyclerView {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow runs the transaction synchronously, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView().findViewById(R.id.rvList)
    }

    /**
     * This assumes the list's adapter is a BaseQuickAdapter of NewsEntity. The waits check that an
     * adapter is set before reading rows, since a null adapter would throw.
     */
    @Suppress("UNCHECKED_CAST")
    private val RecyclerView.rows get() = (adapter as BaseQuickAdapter<NewsEntity, *>).data

    private fun RecyclerView.row(position: Int): View {
        // A 40000-pixel height lays out every row of these short pages. A position left without a
        // holder would make the !! throw.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 40000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun theVideoTabListsVideosWithTheirAdAndLoadsMore() {
        val list = open(VideoListFragment().apply { setRefreshingListener(listener) })
        // The 11 rows are the first page including one ad row; the ad is at index 2 and has a null
        // articleId.
        waitFor("the first page") { list.rows.size == 11 && refreshesEnded == 1 }
        assertEquals(listOf("v1", "v2", null, "v3"), list.rows.take(4).map { it.articleId })
        assertEquals("100", list.row(0).findViewById<TextView>(R.id.tvPlayNum).text.toString())
        (list.adapter as BaseQuickAdapter<*, *>).loadMoreModule.loadMoreToLoading()
        // loadMoreToLoading fires the load-more listener; three more rows take the count from 11
        // to 14.
        waitFor("the second page") { list.rows.size == 14 }

        // Row 1 is v2, so the detail intent must carry v2 as parameter1 and "1" as parameter2.
        list.row(1).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(VideoDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("v2", detail.getStringExtra("parameter1"))
        assertEquals("1", detail.getStringExtra("parameter2"))
    }

    @Test
    fun theExclusiveTabFromHomeListsEveryColumnOpensByTypeAndAColumnFiltersIt() {
        // startMain starts the main activity with indexButtonSwitch stored as true, and get()
        // returns that activity.
        activity = startMain { put(PrefKeys.indexButtonSwitch, true) }.get()
        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomePageFragment>().single()
        val tabs = home.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // The test waits for 4 tabs before clicking the one at index 2, which holds
        // ExclusiveListFragment.
        waitFor("the channels") { tabs.tabCount == 4 }
        tabs.getTabAt(2)!!.view.performClick()
        val list = home.childFragmentManager.fragments.filterIsInstance<ExclusiveListFragment>().single().requireView().findViewById<RecyclerView>(R.id.rvList)
        waitFor("the first page") { list.adapter != null && list.rows.size == 11 }
        // mapNotNull drops the one row without an articleId, leaving e1 to e10 from the 11 rows.
        assertEquals((1..10).map { "e$it" }, list.rows.mapNotNull { it.articleId })
        // Rows 1 and 2 open different detail screens, NewsDetailActivity and VideoDetailActivity,
        // which shows a row opens according to its type.
        list.row(1).performClick()
        assertEquals(NewsDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        list.row(2).performClick()
        assertEquals(VideoDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Row 0 is the header that holds the horizontal column strip.
        val strip = list.row(0).findViewById<RecyclerView>(R.id.rvHeader)
        waitFor("the column strip") { strip.adapter!!.itemCount == 3 }
        strip.row(1).performClick()
        val column = shadowOf(activity).nextStartedActivity
        assertEquals(VideoShowActivity::class.java.name, column.component!!.className)
        // Building VideoShowActivity from the captured intent gives it the extras of the tapped
        // column.
        val show = Robolectric.buildActivity(VideoShowActivity::class.java, column).setup().get()
        val columnList = show.supportFragmentManager.findFragmentById(R.id.flContent)!!.requireView().findViewById<RecyclerView>(R.id.rvList)
        waitFor("the column's rows") { columnList.adapter != null && columnList.rows.size == 5 }
        // The column holds only its own entries e2, e5, e8 and e11, plus one row without an id.
        assertEquals(listOf("e2", "e5", "e8", null, "e11"), columnList.rows.map { it.articleId })
    }

    @Test
    fun theKnowledgeTabOpensTheVideoWithItsGame() {
        val list = open(ArticleListFragment().apply { setRefreshingListener(listener) })
        // The knowledge tab's first page is 10 rows with no ad row.
        waitFor("the first page") { list.rows.size == 10 && refreshesEnded == 1 }
        list.row(0).findViewById<View>(R.id.llBottom).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals("k1", detail.getStringExtra("parameter1"))
        // The game is passed as a serializable NewsEntity.GameInfo under
        // ArmyConfig.ExtraKeys.game.
        assertEquals("游戏1", (detail.getSerializableExtra(ArmyConfig.ExtraKeys.game) as NewsEntity.GameInfo).title)
        // Advances the main looper two seconds so work the tap scheduled runs within the test.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun theKnowledgeTabEndsItsLoadingWhenTheServerRefusesAPage() {
        val list = open(ArticleListFragment().apply { setRefreshingListener(listener) })
        waitFor("the first page") { list.rows.size == 10 && refreshesEnded == 1 }
        // The route is replaced only after the first page loads, so only the next request is
        // refused, with code 1.
        rule.server.route("/video/knowledge") { throw LocalServer.Failure(1, "稍后再来") }
        val more = (list.adapter as BaseQuickAdapter<*, *>).loadMoreModule
        more.loadMoreToLoading()
        waitFor("the refused page") { more.loadMoreStatus == LoadMoreStatus.Fail }

        // This second fragment loads while the route still refuses, so its first page fails and
        // its empty layout must show the error text.
        val refused = open(ArticleListFragment().apply { setRefreshingListener(listener) })
        // A missing view gives the string "null", so the wait keeps polling until the error text
        // is in place.
        waitFor("the error view") { ((refused.adapter as BaseQuickAdapter<*, *>).emptyLayout?.getChildAt(0) as? TextView)?.text.toString() == "网络异常，请稍后重试" }
    }
}
