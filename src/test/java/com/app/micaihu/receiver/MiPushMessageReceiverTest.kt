/*
 * Checks the Xiaomi push receiver. Turning push on should store a reg id, and a clicked message
 * should go through DispatchActivity to the home screen and then the article. The message is sent
 * as an app-local broadcast carrying a MiPushMessage built from JSON. Every started activity is
 * read back from the application's shadow.
 */
package com.app.micaihu.receiver

import android.content.Intent
import android.os.Looper
import com.app.micaihu.manager.AppConfigManager
import com.app.micaihu.manager.PushManager
import com.app.micaihu.testing.waitFor
import com.app.micaihu.view.main.DispatchActivity
import com.app.micaihu.view.main.MainActivity
import com.app.micaihu.view.newsdetail.NewsDetailActivity
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MiPushMessageReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun turningPushOnStoresTheRegId() {
        // The reg id is cleared first, so the wait below can only pass once openPush stores a new
        // one.
        AppConfigManager.getInstance().putString("xiaomi_regid", "")
        PushManager.getInstance().openPush()
        waitFor("the reg id") { AppConfigManager.getInstance().getString("xiaomi_regid", "").isNotEmpty() }
    }

    @Test
    fun aClickedNotificationOpensTheArticleOverTheHomeScreen() {
        val json = """{"articleId":"h1","articleTitle":"要闻标题1","articleType":"1"}"""
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.packageName)
            .putExtra(PushMessageReceiver.EXTRA_MESSAGE, MiPushMessage(json, 0)))
        // Receivers run on the main looper, so idling it delivers the broadcast before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val dispatch = shadowOf(app).nextStartedActivity
        // The articleId goes out as "parameter1" and the articleType as "parameter2".
        assertEquals(listOf(DispatchActivity::class.java.name, "h1", "1"),
            listOf(dispatch.component!!.className, dispatch.getStringExtra("parameter1"), dispatch.getStringExtra("parameter2")))

        // Only create() is run; the asserts below expect DispatchActivity to have started both
        // screens by then.
        Robolectric.buildActivity(DispatchActivity::class.java, dispatch).create()
        // Robolectric hands the started activities back latest first.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
        // generateSequence stops at the first null, so opened holds every started activity.
        // MainActivity comes first with no article id, and NewsDetailActivity for h1 follows it.
        assertEquals(listOf(MainActivity::class.java.name to null, NewsDetailActivity::class.java.name to "h1"),
            opened.map { it.component!!.className to it.getStringExtra("parameter1") })
    }
}
