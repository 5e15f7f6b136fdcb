/*
 * Checks HomePageFragment inside MainActivity. Channel tabs come from the server's /sys/channel,
 * the top bar buttons open their screens, and tapping Home again refreshes the current channel.
 * When the channel request fails, tapping Home and pressing Back both leave the screen as it is.
 */
package com.app.micaihu.view.main.home

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import com.app.micaihu.R
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.feature.channel.focus.fragment.FocusNewsListFragment
import com.app.micaihu.manager.AppConfigManager
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.letAnswersLand
import com.app.micaihu.testing.waitFor
import com.app.micaihu.view.login.activity.QuickLoginActivity
import com.app.micaihu.view.main.MainActivity
import com.app.micaihu.view.main.game.GameDownloadActivity
import com.app.micaihu.view.main.startMain
import com.app.micaihu.view.main.withText
import com.app.micaihu.view.search.SearchActivity
import com.app.micaihu.view.user.usertask.UserTaskActivity
import com.app.server.LocalServer
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class HomePageFragmentTest {
    @get:Rule
    val rule = ServerRule()

    /** The main screen with its home tab (the topic-tab switch on). */
    private fun home(games: Boolean = false): Pair<MainActivity, HomePageFragment> {
        // Sets the prefs before MainActivity starts: the topic-tab switch is on, and the game
        // entry is shown only when games is true.
        val activity = startMain {
            put(PrefKeys.indexButtonSwitch, true)
            AppConfigManager.getInstance().putBoolean(PrefKeys.isGameShow, games)
        }.get()
        // single() fails the test unless exactly one HomePageFragment is attached.
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<HomePageFragment>().single()
    }

    @Test
    fun channelsComeFromTheServer() {
        val (_, home) = home()
        val tabs = home.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Four tabs is the number of channels the server returns.
        waitFor("the channels") { tabs.tabCount == 4 }
        assertEquals(listOf("要闻", "视频", "原创", "问答"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertTrue(home.childFragmentManager.fragments.any { it is FocusNewsListFragment })
    }

    @Test
    fun topBarButtonsOpenTheirScreens() {
        val (activity, home) = home(games = true)
        val view = home.requireView()
        // Taps a view and returns the class of the activity it launched. Each call takes one
        // intent off the queue.
        fun tap(id: Int): String {
            view.findViewById<View>(id).performClick()
            return shadowOf(activity).nextStartedActivity.component!!.className
        }
        assertEquals(SearchActivity::class.java.name, tap(R.id.llSearch))
        // The user is not logged in here, so the user icon opens the login screen.
        assertEquals(QuickLoginActivity::class.java.name, tap(R.id.ivUserIcon))
        assertEquals(UserTaskActivity::class.java.name, tap(R.id.taskBtn))
        // The game button opens My games; the test turns the game entry on so this button is
        // shown.
        assertEquals(GameDownloadActivity::class.java.name, tap(R.id.flGame))
    }

    @Test
    fun tappingHomeAgainRefreshesTheChannel() {
        val (activity, home) = home()
        // Waits until a channel list is resumed; only then does a second Home tap refresh it.
        waitFor("the channels") { home.childFragmentManager.fragments.any { it is FocusNewsListFragment && it.isResumed } }
        // The bottom bar item is found by its label, and the tap goes to the label's grandparent.
        activity.findViewById<View>(R.id.navigationBar).withText("首页")!!.let { (it.parent.parent as View).performClick() }
        // The refresh has started as soon as the tap returns, before the channel answers.
        assertTrue(home.isRefreshing())
        waitFor("the refreshed channel") { !home.isRefreshing() }
    }

    @Test
    fun withoutChannelsTappingHomeAgainAndBackLeaveTheScreenAsItIs() {
        val asked = AtomicBoolean()
        // Replaces the channel route with one that records the call and fails with code 1, so the
        // home screen gets no channels.
        rule.server.route("/sys/channel") { asked.set(true); throw LocalServer.Failure(1, "频道维护中") }
        val (activity, home) = home()
        waitFor("the channels' answer") { asked.get() }
        letAnswersLand()
        activity.findViewById<View>(R.id.navigationBar).withText("首页")!!.let { (it.parent.parent as View).performClick() }
        // With no channel loaded, tapping Home again starts no refresh.
        assertFalse(home.isRefreshing())
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // Back does not finish MainActivity here.
        assertFalse(activity.isFinishing)
    }
}
