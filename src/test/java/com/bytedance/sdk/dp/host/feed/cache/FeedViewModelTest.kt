/*
 * Exercises FeedViewModel's paged loading of videos and collections against ServerRule's server,
 * after starting AppLog and DPSdk before each test. Each list's live data and the shared
 * uiEventLiveData are observed forever, so every emitted value is recorded in order. The tests
 * check each page's data, hasMore flag and status, and the exact sequence of progress and toast
 * events. threePages sends a duplicate first load while one is in flight, then asks for each
 * following page once.
 */
package com.bytedance.sdk.dp.host.feed.cache

import androidx.lifecycle.MutableLiveData
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.bytedance.sdk.dp.host.core.base.BaseViewModel.PageResult
import com.bytedance.sdk.dp.host.core.base.BaseViewModel.ResultStatus
import com.bytedance.sdk.dp.host.core.base.BaseViewModel.UiEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeedViewModelTest {
    @get:Rule
    val rule = ServerRule()

    private val model = FeedViewModel()
    /**
     * Collects every UI event across a whole test, because the assertions compare the full
     * sequence.
     */
    private val events = mutableListOf<PageResult<UiEvent>>()

    @Before
    fun startSdk() {
        AppLog.init(RuntimeEnvironment.getApplication(), InitConfig("app", "test"))
        DPSdk.init(RuntimeEnvironment.getApplication(), "config.json", DPSdkConfig.Builder().build())
        // The observer is attached before any load, so the first SHOW_PROGRESS is captured.
        model.uiEventLiveData.observeForever { events += it }
    }

    /** Loads three pages (a second call while the first is in flight is dropped) and gives them. */
    private fun <T> threePages(live: MutableLiveData<PageResult<T>>, load: (Boolean) -> Unit): List<PageResult<T>> {
        val pages = mutableListOf<PageResult<T>>()
        live.observeForever { pages += it }
        load(true)
        // Sent while the first load is still running; only one page and one SHOW_PROGRESS are
        // expected from the pair.
        load(true)
        for (page in 1..3) {
            if (page > 1) load(false)
            // Each page is awaited before the next is asked for, so page n is always the n-th
            // value received.
            waitFor("page $page") { pages.size == page }
        }
        // Only the first refreshing load shows progress, while every finished page dismisses it,
        // giving one SHOW_PROGRESS followed by three DISMISS_PROGRESS.
        assertEquals(listOf(UiEvent.SHOW_PROGRESS) + List(3) { UiEvent.DISMISS_PROGRESS }, events.map { it.data })
        return pages
    }

    @Test
    fun pagesThroughTheVideosByCursor() {
        val pages = threePages(model.videoListLiveData, model::loadVideos)
        assertEquals(20, pages[0].data.size)
        assertTrue(pages[0].hasMore)
        assertEquals(listOf("电子战演练", "边防巡逻", "军舰补给"), pages[1].data.map { it.title })
        assertEquals(false, pages[1].hasMore)
        // A load after hasMore turned false still succeeds but returns no data.
        assertNull(pages[2].data)
        assertEquals(ResultStatus.SUCCESS, pages[2].result)
        // The offset counts the videos received: 20 on the first page plus 3 on the second makes
        // 23.
        assertEquals(23, model.offset)
    }

    @Test
    fun pagesThroughTheCollections() {
        val pages = threePages(model.collectionListLiveData, model::loadCollections)
        assertEquals("大国重器", pages[0].data[0].title)
        assertTrue(pages[0].hasMore)
        assertEquals(listOf("阅兵盛典", "维和纪实"), pages[1].data.map { it.title })
        assertEquals(false, pages[1].hasMore)
        assertNull(pages[2].data)
    }

    @Test
    fun aFailedLoadShowsTheToast() {
        // With the server stopped both loads fail.
        rule.server.stop()
        val videos = mutableListOf<PageResult<*>>()
        model.videoListLiveData.observeForever { videos += it }
        model.collectionListLiveData.observeForever { videos += it }
        model.loadVideos(true)
        model.loadCollections(false)
        waitFor("both failures") { videos.size == 2 }
        assertEquals(listOf(ResultStatus.FAILED, ResultStatus.FAILED), videos.map { it.result })
        val toast = listOf(UiEvent.DISMISS_PROGRESS, UiEvent.SHOW_TOAST)
        // Only the first, refreshing load shows progress; each failure then dismisses progress and
        // shows a toast.
        assertEquals(listOf(UiEvent.SHOW_PROGRESS) + toast + toast, events.map { it.data })
        assertEquals("网络请求失败，请稍后重试", events.last().message)
        // A failed load leaves the offset at 0.
        assertEquals(0, model.offset)
    }
}
