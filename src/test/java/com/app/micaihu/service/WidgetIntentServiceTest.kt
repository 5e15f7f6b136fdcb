/*
 * Checks the news widget. Creating it through the AppWidgetManager shadow starts an update, and
 * runStartedServices runs whatever service that update started, which fills the rows from the
 * local server. getViewFor returns the views the widget shows at that moment. A click on a row is
 * then followed to the activity it starts.
 */
package com.app.micaihu.service

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.receiver.NewsWidgetProvider
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.runStartedServices
import com.app.micaihu.testing.waitFor
import com.app.micaihu.view.newsdetail.NewsDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetIntentServiceTest {
    @get:Rule
    val rule = ServerRule()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun anUpdateFillsTheRowsAndARowOpensItsArticle() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // The widget is created with the provider's own layout, so the row ids below exist in it.
        val id = widgets.createWidget(NewsWidgetProvider::class.java, R.layout.news_widget)
        runStartedServices()
        // The lambda looks the views up again on each call, because each widget update can replace
        // them.
        val row = { n: Int -> widgets.getViewFor(id).findViewById<TextView>(n) }
        // The wait ends when the third row, the last one, shows its title.
        waitFor("the rows") { row(R.id.widget_news3).text == "要闻标题3" }
        assertEquals(listOf("要闻标题1", "要闻标题2", "要闻标题3"),
            listOf(R.id.widget_news1, R.id.widget_news2, R.id.widget_news3).map { row(it).text.toString() })

        // Idling after the click lets whatever the click posts run before the started activity is
        // read.
        row(R.id.widget_news2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(app).nextStartedActivity
        // The second row opens the article with id h2.
        assertEquals(NewsDetailActivity::class.java.name to "h2", opened.component!!.className to opened.getStringExtra("parameter1"))
    }
}
