package com.app.micaihu.view.newsdetail

import android.view.View
import android.webkit.WebView
import com.app.micaihu.R
import com.app.micaihu.custom.view.web.CustomWebView
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.micaihu.view.army.activity.start
import com.app.widget.LoadView
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewsDetailActivityTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun theArticleFromItsIdShowsItsBody() {
        val activity = start(NewsDetailActivity::class.java, "parameter1" to "h1", "parameter2" to "1")
        waitFor("the article") { activity.findViewById<LoadView>(R.id.lv_loadview).visibility == View.GONE }
        val web = activity.findViewById<CustomWebView>(R.id.news_webview)
        println("VIEW " + web.view + " " + web.view?.javaClass)
        val data = shadowOf(web.view as WebView).lastLoadDataWithBaseURL
        println("DATA " + data?.data)
        assertTrue(data.data.contains("要闻1的正文"))
    }
}
