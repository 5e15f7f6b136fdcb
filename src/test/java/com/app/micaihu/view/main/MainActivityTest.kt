/*
 * Checks MainActivity's tabs, badges, start-up dialogs, prompts, update check and back-to-exit.
 * Each case builds the activity with startMain, which resets preferences, sets the storage
 * permissions and an optional signed-in uid, then idles the main looper. Server answers come from
 * MainModule's state, which tests fill before starting. Views are located by visible text through
 * withText. Tabs are clicked through the title's grandparent, and dialogs are read from the
 * fragment manager or, for plain dialogs, from ShadowDialog.
 */
package com.app.micaihu.view.main

import android.app.AlertDialog
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.app.micaihu.R
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.manager.AppConfigManager
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.micaihu.videoplayer.VideoPlayerHolder
import com.app.micaihu.view.arms.fragment.ArmsFragment
import com.app.micaihu.view.login.activity.QuickLoginActivity
import com.app.micaihu.view.main.dialog.LoginRewardDialog
import com.app.micaihu.view.main.dialog.MilitaryDialog
import com.app.micaihu.view.main.home.DiscoverFragment
import com.app.micaihu.view.main.mine.fragment.MineFragment
import com.app.micaihu.view.main.msgcenter.fragment.MsgCenterFragment
import com.app.server.MainModule
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = ServerRule()

    private val main get() = rule.server.module(MainModule::class.java).state

    /**
     * The tab pages live in the ViewPager that the navigation bar holds.
     */
    private fun MainActivity.pager() = findViewById<View>(R.id.navigationBar).let { (it as com.next.easynavigation.view.EasyNavigationBar).viewPager }

    private fun MainActivity.dialogs() = supportFragmentManager.fragments

    @Test
    fun eachTabShows() {
        val activity = startMain().get()
        val pager: ViewPager = activity.pager()
        val tabs = listOf("首页" to DiscoverFragment::class.java, "发现" to ArmsFragment::class.java, "消息" to MsgCenterFragment::class.java, "我" to MineFragment::class.java)
        for ((title, fragment) in tabs) {
            // The title text sits two levels below the clickable tab item, so the click goes to
            // its grandparent.
            activity.findViewById<View>(R.id.navigationBar).withText(title)!!.let { (it.parent.parent as View).performClick() }
            shadowOf(Looper.getMainLooper()).idle()
            // The shown page is the resumed app fragment that is not a dialog; this leaves out the
            // start-up dialog fragments also in the manager.
            val shown = activity.supportFragmentManager.fragments.first { it.isResumed && it.javaClass.name.startsWith("com.app") && it !is androidx.fragment.app.DialogFragment }
            assertEquals(fragment, shown.javaClass)
            // The pager index must match the tab's place in the list, for example 2 for the third
            // tab, and pageIndex must follow it.
            assertEquals(tabs.indexOf(title to fragment), pager.currentItem)
            assertEquals(pager.currentItem, activity.pageIndex)
        }
    }

    @Test
    fun messageBadgeAndMedalDotFollowTheServer() {
        // Unread counts of 4 and 1 for uid 10001 add up to the 5 the badge must show.
        main.unread["10001"] = mutableMapOf("1" to 4, "3" to 1)
        val activity = startMain(uid = "10001").get()
        val bar = activity.findViewById<View>(R.id.navigationBar)
        waitFor("the message badge") { bar.withText("5")?.visibility == View.VISIBLE }
        bar.withText("消息")!!.let { (it.parent.parent as View).performClick() }
        val msg = activity.supportFragmentManager.fragments.filterIsInstance<MsgCenterFragment>().single().requireView()
        waitFor("the message boxes") { msg.withText("评论回复") != null && msg.withText("系统通知") != null }
        val mine = activity.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().requireView()
        waitFor("the medal dot") { mine.findViewById<View>(R.id.vMedalDot).visibility == View.VISIBLE }

        // With the medal list emptied there is nothing to wait for, so the loop gives background
        // work about 400 ms of real time, idling the looper after each sleep, before checking that
        // the dot stays gone.
        main.medals.clear()
        startMain(uid = "10001").get().also { other ->
            val dot = other.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().requireView().findViewById<View>(R.id.vMedalDot)
            repeat(20) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
            assertEquals(View.GONE, dot.visibility)
        }
    }

    @Test
    fun startUpDialogsOnTheirConditions() {
        // Signed out, the branch dialog shows; signed in as 10001, the login reward dialog shows.
        assertTrue(startMain().get().dialogs().any { it is MilitaryDialog })
        assertTrue(startMain(uid = "10001").get().dialogs().any { it is LoginRewardDialog })
        // Shown today already: neither daily dialog again.
        val shown = startMain { put(PrefKeys.isShowNoLoginDialogData, com.app.utils.date.DateFormatter.format("yyyy-MM-dd")) }.get()
        assertFalse(shown.dialogs().any { it is MilitaryDialog })

        // On a first entry, QuickLoginActivity is opened for a result after a short delay, and the
        // flag is cleared so this happens only once.
        val first = startMain { put(PrefKeys.isFirstInMain, true) }.get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(QuickLoginActivity::class.java.name, shadowOf(first).nextStartedActivityForResult.intent.component!!.className)
        assertFalse(SPUtils.getInstance().getBoolean(PrefKeys.isFirstInMain))

        // Storage not granted: the explainer first; cancelling it still goes on to the daily dialog.
        val asked = startMain(storage = false).get()
        // While the storage explainer is up, the branch dialog waits; cancelling it and idling
        // lets the dialog appear.
        assertFalse(asked.dialogs().any { it is MilitaryDialog })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(asked.dialogs().any { it is MilitaryDialog })
    }

    @Test
    fun pushPromptWhilePushIsOffTurnsItOn() {
        // With push off, start-up shows a prompt, found as the only shown dialog with a tv_btn
        // view; tapping it turns push on and leads to a stored registration id.
        startMain { AppConfigManager.getInstance().putBoolean(PrefKeys.isPull, false) }
        val prompt = ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<View>(R.id.tv_btn) }.single()
        prompt.performClick()
        assertTrue(AppConfigManager.getInstance().getBoolean(PrefKeys.isPull, false))
        waitFor("the push registration") { AppConfigManager.getInstance().getString("xiaomi_regid", "").isNotEmpty() }
    }

    @Test
    fun widgetPromptAfterTenSeconds() {
        val widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
        widgets.setRequestPinAppWidgetSupported(true)
        startMain()
        // -1 is the SPUtils default for a missing long, so the widget time is unset until ten
        // seconds of looper time pass with pinning supported.
        assertEquals(-1L, SPUtils.getInstance().getLong("add_news_widget_time"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertNotEquals(-1L, SPUtils.getInstance().getLong("add_news_widget_time"))
    }

    @Test
    fun updateCheckOffersANewerVersion() {
        // The server offers versionCode 2; the positive button opens the apk address with
        // ACTION_VIEW.
        main.version["versionCode"] = 2
        main.version["versionName"] = "2.0.0"
        val activity = startMain().get()
        waitFor("the update dialog") { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("http://static.example/app/micaihu.apk", open.dataString)
    }

    @Test
    fun backTwiceExitsAndTheVideoIsStopped() {
        val controller = startMain()
        val activity = controller.get()
        VideoPlayerHolder.getInstance().mediaPlayer = MediaPlayer()
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // The first back press shows a toast whose text is either plain toast text or inside the
        // toast's own view, and the activity stays open.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view?.withText("再按一次退出")?.let { "再按一次退出" })
        assertFalse(activity.isFinishing)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
        // Stopping the activity after the second press must release the player holder's
        // MediaPlayer.
        controller.pause().stop()
        assertEquals(null, VideoPlayerHolder.getInstance().mediaPlayer)
    }
}
