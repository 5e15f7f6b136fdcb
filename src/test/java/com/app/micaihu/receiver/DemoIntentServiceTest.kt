/*
 * Checks how push events from the Getui SDK (imported as Getui) are handled: turning push on, and
 * messages delivered through the SDK. transmit() hands a JSON payload to the SDK and then runs the
 * services that were started, because Robolectric only records started services. Results are read
 * from the AppConfigManager preferences, from the posted notifications in the NotificationManager
 * shadow, and from AppConstants.
 */
package com.app.micaihu.receiver

import android.app.NotificationManager
import android.os.Looper
import com.app.micaihu.configure.AppConstants
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.history.ArticleHistory
import com.app.micaihu.manager.AppConfigManager
import com.app.micaihu.manager.PushManager
import com.app.micaihu.testing.runStartedServices
import com.app.micaihu.testing.waitFor
import com.igexin.sdk.message.GTTransmitMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.igexin.sdk.PushManager as Getui

@RunWith(RobolectricTestRunner::class)
class DemoIntentServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = AppConfigManager.getInstance()

    /**
     * The payload travels in the message as bytes; the other constructor arguments are fixed test
     * values.
     */
    private fun transmit(json: String) {
        Getui.getInstance().deliver(GTTransmitMessage("app", "task", "msg", app.packageName, "cid", json.toByteArray()))
        runStartedServices()
    }

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun turningPushOnStoresTheClientIdAndSetsTheSavedTag() {
        // The tag is stored first so that openPush can find it and set it on the SDK.
        prefs.putString(PrefKeys.pushLabel, "陆军")
        PushManager.getInstance().openPush()
        runStartedServices()
        // getui_cid is filled once the SDK reports a client id; the SDK's tag list must then be
        // exactly the saved tag.
        waitFor("the client id and the tag") { prefs.getString("getui_cid", "").isNotEmpty() && Getui.getInstance().tags == listOf("陆军") }
    }

    @Test
    fun aNotifyMessageIsPostedUnlessTheArticleWasRead() {
        PushManager.getInstance().openPush()
        // Article a2 is marked as read before its message arrives, so that message is expected to
        // post nothing.
        ArticleHistory.markRead("a2")
        transmit("""{"articleId":"a2","articleTitle":"读过的","articleType":"1","showType":"0"}""")
        transmit("""{"articleId":"a1","articleTitle":"新文章","articleType":"1","showType":"0"}""")
        waitFor("the notification") { notifications().isNotEmpty() }
        // The short sleep and idle let any late post from the other message land, so an extra
        // notification would show up in the assert below.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        // "android.text" is the notification's body text. Only the unread article's title is
        // expected.
        assertEquals(listOf("新文章"), notifications().map { it.extras.getString("android.text") })
    }

    @Test
    fun aFocusMessageIsKeptForTheHomeScreen() {
        PushManager.getInstance().openPush()
        // Unlike the notify test, showType here is "1", and this message is expected to be stored
        // rather than posted.
        val json = """{"articleId":"a3","articleTitle":"要闻","articleType":"1","showType":"1"}"""
        transmit(json)
        waitFor("the focus news") { prefs.getString(PrefKeys.pushFocusNews, "").isNotEmpty() }
        val stored = prefs.getString(PrefKeys.pushFocusNews, "")
        // The stored value must start with the raw JSON followed by "}_" and end with "}_2". The
        // assert message prints the stored value if the check fails.
        assertTrue(stored, stored.startsWith("$json}_") && stored.endsWith("}_2"))
        // The stored message is also flagged as pending, and no notification is posted.
        assertTrue(AppConstants.hasPendingPush)
        assertTrue(notifications().isEmpty())
    }
}
