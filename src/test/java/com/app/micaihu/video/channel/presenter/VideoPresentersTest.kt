/*
 * Drives three video presenters against the local server through one fake view, Tab, which
 * implements all three view contracts. Tab records each page it is given together with its
 * loadType. The tests call refresh() and loadMore(), wait until Tab holds the expected number of
 * pages, and then check the contents. In these asserts, loadType 1 comes with a refresh, 3 with a
 * later page and 4 with a failed page.
 */
package com.app.micaihu.video.channel.presenter

import app.mvp.MvpView
import autodispose2.AutoDisposeConverter
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.news.VideoList
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.letAnswersLand
import com.app.micaihu.testing.waitFor
import com.app.micaihu.video.list.contract.VideoListContract
import com.app.micaihu.video.presenter.VideoListPresenterImpl
import com.app.micaihu.videolist.presenter.VideoListPresenter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each video tab's presenter reads its own list, a page at a time. */
@RunWith(RobolectricTestRunner::class)
class VideoPresentersTest {
    /**
     * The second test stops this server partway through to make a page fail.
     */
    @get:Rule
    val rule = ServerRule()

    /** What a tab was shown: (page, loadType) in order. */
    private class Tab : VideoListContract.VideoListView, com.app.micaihu.video.contract.VideoListContract.VideoListView,
        com.app.micaihu.knowledge.contract.VideoListContract.VideoListView {
        // Each entry holds the list, which is null when a load failed, together with its loadType,
        // in arrival order.
        val pages = mutableListOf<Pair<VideoList?, Int>>()
        // All three view callbacks record into the same list, so the order stays shared when one
        // Tab serves several presenters.
        override fun onDataLoaded(video: BaseBean<VideoList>?, loadType: Int) { pages += video?.data to loadType }
        override fun onVideoLoaded(video: BaseBean<VideoList>?, loadType: Int) { pages += video?.data to loadType }
        override fun showVideoList(video: BaseBean<VideoList>?, loadType: Int) { pages += video?.data to loadType }
        override fun showLoading(loadingText: String) {}
        override fun hideLoading() {}
        override fun onError(throwable: Throwable?) {}
        override fun <T> getAutoDisposeConverter(): AutoDisposeConverter<T>? = null
        override fun showErrorView(error: String) {}
    }

    @Test
    fun aColumnFiltersTheExclusivesAndItsStripComesWithTheFirstPage() {
        val tab = Tab()
        // The presenter is built for column "c1".
        val presenter = VideoChannelPresenter("c1").apply { attachView(tab) }
        presenter.refresh()
        waitFor("the column") { tab.pages.size == 1 }
        val (page, type) = tab.pages[0]
        assertEquals(1, type)
        // Only these four ids are expected to remain from the column's entries once the exclusive
        // ones are dropped.
        assertEquals(listOf("e1", "e4", "e7", "e10"), page!!.newsList.map { it.articleId })
        // The column's category strip comes with the first page.
        assertEquals(listOf("军史", "装备", "前沿"), page.columnCateList.map { it.title })
        // single() also checks that the page has exactly one ad config.
        assertEquals("945000002", page.adConfig.single().adId)
        presenter.loadMore()
        waitFor("the end of the column") { tab.pages.size == 2 }
        // The next page of the column comes with loadType 3 and is empty.
        assertEquals(3, tab.pages[1].second)
        assertEquals(0, tab.pages[1].first!!.newsList.size)
    }

    @Test
    fun theVideoAndKnowledgeTabsReadTheirOwnListsAndAFailedPageIsReported() {
        val tab = Tab()
        // The video tab's first page starts with v1.
        VideoListPresenterImpl().apply { attachView(tab) }.refresh()
        waitFor("the videos") { tab.pages.size == 1 }
        assertEquals("v1", tab.pages[0].first!!.newsList[0].articleId)
        // Both presenters report to the same Tab, so the knowledge page is its second entry.
        val knowledge = VideoListPresenter().apply { attachView(tab) }
        knowledge.refresh()
        waitFor("the knowledge videos") { tab.pages.size == 2 }
        assertEquals("游戏1", tab.pages[1].first!!.newsList[0].gameInfo.title)

        // With the server stopped, the next page fails and is reported as a null list with
        // loadType 4.
        rule.server.stop()
        knowledge.loadMore()
        waitFor("the failed page") { tab.pages.size == 3 }
        assertEquals(null to 4, tab.pages[2])
    }

    @Test
    fun aRefreshOvertakingALoadMoreShowsPageOneAndPagesOnFromIt() {
        val tab = Tab()
        val presenter = VideoListPresenterImpl().apply { attachView(tab) }
        presenter.refresh()
        waitFor("the videos") { tab.pages.size == 1 }
        // refresh() follows loadMore() at once, so the refresh starts before the load-more has
        // answered.
        presenter.loadMore()
        presenter.refresh()
        waitFor("the refresh") { tab.pages.size > 1 }
        // Gives a late answer from the overtaken load-more time to land, so the assert below would
        // catch it.
        letAnswersLand()
        // Since the first page, only the refresh's page has been shown, and it starts again at v1.
        assertEquals(listOf(1), tab.pages.drop(1).map { it.second })
        assertEquals("v1", tab.pages[1].first!!.newsList[0].articleId)
        presenter.loadMore()
        waitFor("the second page") { tab.pages.size == 3 }
        // A page starting at v11 shows that paging went on from the refreshed first page, not from
        // the overtaken load-more.
        assertEquals(3 to "v11", tab.pages[2].second to tab.pages[2].first!!.newsList[0].articleId)
    }
}
