/*
 * Checks NewsDetailActivity against the local server. An article's title and HTML body are shown
 * and the article is marked read. A logged-in user can comment, collect and like, and a reopened
 * screen shows all three. An unknown id shows the server's message.
 */
package com.app.micaihu.view.newsdetail

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.custom.view.web.CustomWebView
import com.app.micaihu.history.ArticleHistory
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.micaihu.view.army.activity.login
import com.app.micaihu.view.army.activity.start
import com.app.server.DetailModule
import com.app.server.NewsModule
import com.app.widget.LoadView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The article detail, opened as lists, push and the widget open it (articleId in parameter1). */
@RunWith(RobolectricTestRunner::class)
class NewsDetailActivityTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Opens the detail the way lists do, with the id in parameter1 and "1" in parameter2, and
     * waits until the loading view is gone.
     */
    private fun open(id: String): NewsDetailActivity {
        val activity = start(NewsDetailActivity::class.java, "parameter1" to id, "parameter2" to "1")
        waitFor("the article") { activity.findViewById<LoadView>(R.id.lv_loadview).visibility == View.GONE }
        return activity
    }

    @Test
    fun showsTheBodyAndMarksTheArticleRead() {
        UserInforManager.getInstance().logout()
        val activity = open("h1")
        assertEquals("要闻标题1", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        // The body is read from the last HTML that the web view's shadow received through
        // loadDataWithBaseURL.
        val page = shadowOf(activity.findViewById<CustomWebView>(R.id.news_webview).view as WebView).lastLoadDataWithBaseURL
        assertTrue(page.data.contains("<p>要闻1的正文。</p>"))
        assertTrue(page.data.endsWith("</html>"))
        // Only the opened article is marked read; h2 stays unread.
        assertTrue(ArticleHistory.isRead("h1"))
        assertFalse(ArticleHistory.isRead("h2"))
    }

    @Test
    fun commentsCollectsAndLikesTheArticle() {
        login("10001")
        val activity = open("e1")
        activity.findViewById<View>(R.id.tv_comment).performClick()
        val box = ShadowDialog.getLatestDialog()
        box.findViewById<TextView>(R.id.et_comment).text = "写得好"
        box.findViewById<View>(R.id.tv_comment_send).performClick()
        // The comment count goes from zero to "1" once the server accepts the comment.
        waitFor("the comment") { activity.findViewById<TextView>(R.id.tv_commentSum).text.toString() == "1" }
        val detail = rule.server.module(DetailModule::class.java)
        assertEquals("写得好", detail.comments["e1"]!![0]["content"].asString)

        activity.findViewById<View>(R.id.iv_collect).performClick()
        // The server keys collects as "uid|articleId".
        waitFor("the collect") { "10001|e1" in detail.collects }
        activity.findViewById<View>(R.id.fl_laud_container).performClick()
        val row = rule.server.module(NewsModule::class.java).find("e1")
        waitFor("the like") { row["praiseNum"].asString == "6" }

        // A second screen for the same article shows the saved state: collected (tag true), like
        // button disabled and one comment.
        val again = open("e1")
        assertEquals(true, again.findViewById<View>(R.id.iv_collect).tag)
        assertFalse(again.findViewById<View>(R.id.tv_zan).isEnabled)
        assertEquals("1", again.findViewById<TextView>(R.id.tv_commentSum).text.toString())
    }

    @Test
    fun anUnknownArticleShowsTheServersMessage() {
        // No parameter2 is passed here; the server's error text is shown on the error page.
        val activity = start(NewsDetailActivity::class.java, "parameter1" to "nope")
        waitFor("the error") { activity.findViewById<TextView>(R.id.error_page).text.toString() == "文章不存在" }
    }
}
