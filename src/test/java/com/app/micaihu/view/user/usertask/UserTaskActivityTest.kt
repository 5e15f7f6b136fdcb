/*
 * Drives the task-centre screen against the server held by ServerRule, whose UserModule stores
 * users and whose TaskModule holds the task rules and a clock. Each test seeds a server-side user
 * through signIn, which also stores the uid locally and waits for the refreshed task data. It then
 * opens the activity with no extras, taps views and waits until server state and on-screen text
 * agree. Preferences, app config and the reward-video flag outlive a test, so clearStore wipes
 * them before each one.
 */
package com.app.micaihu.view.user.usertask

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.manager.AppConfigManager
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.signad.dialog.SignSuccessAdDialog
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.micaihu.view.login.activity.AccountLoginActivity
import com.app.micaihu.view.login.activity.BindPhoneActivity
import com.app.micaihu.view.login.activity.QuickLoginActivity
import com.app.micaihu.view.main.MainActivity
import com.app.micaihu.view.user.userinfo.activity.WebActivity
import com.app.server.TaskModule
import com.app.server.UserModule
import com.app.utils.user.UserStore
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.Clock
import java.time.Duration
import java.time.LocalDate
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UserTaskActivityTest {
    /**
     * The annotation targets the getter so JUnit, which looks for public rule fields or methods,
     * finds the Kotlin property.
     */
    @get:Rule
    val rule = ServerRule()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Looked up through the rule on every access, so it always reaches the module of the server
     * the current test runs against.
     */
    private val users get() = rule.server.module(UserModule::class.java)
    private val tasks get() = rule.server.module(TaskModule::class.java)
    /**
     * An ISO date string (year-month-day) from the system clock, compared with the dates the
     * server records in task.days.
     */
    private val today get() = LocalDate.now().toString()

    @Before
    fun clearStore() {
        // Passing true commits the clear synchronously, so nothing from an earlier test is still
        // pending when this one starts.
        SPUtils.getInstance().clear(true)
        AppConfigManager.getInstance().preferences.edit().clear().commit()
        // A static flag would otherwise carry a shown reward video from one test into the next.
        ArmyConfig.rewardVideoShown = false
    }

    /** The task centre as the task-centre button opens it: no extras. */
    private fun open(): ActivityController<UserTaskActivity> =
        Robolectric.buildActivity(UserTaskActivity::class.java, Intent(app, UserTaskActivity::class.java)).setup()

    /** A user the server knows, signed in on the app as a login leaves them (with their tasks). */
    private fun signIn(uid: String, setUp: UserModule.User.() -> Unit = {}): UserModule.User {
        val user = UserModule.User().apply { this.uid = uid; setUp() }
        // Registered on the server first, so the refresh below can fetch this user and its tasks.
        users.users[uid] = user
        // Only the uid is stored locally; everything else comes from the server refresh.
        UserInforManager.getInstance().saveUserInfor(UserInfor().apply { this.uid = uid })
        UserInforManager.getInstance().refreshUserInfor(null, false)
        // Later opens read the fetched tasks, so the helper does not return until they are
        // present.
        waitFor("the user's tasks") { UserInforManager.getInstance().userInfor.task != null }
        return user
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * performClick returns true only when a click listener ran, so tapping a view without one
     * fails the test.
     */
    private fun Activity.tap(id: Int) = assertTrue(findViewById<View>(id).performClick())

    /**
     * Null when no toast has been shown; otherwise the text of the toast view's standard message
     * field.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Each call takes the next queued intent, so every tap is paired with the activity start it
     * caused.
     */
    private fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun loggedOutItAsksForLoginAndShowsTheTasksOnReturn() {
        val controller = open()
        val task = controller.get()
        assertEquals(View.VISIBLE, task.findViewById<View>(R.id.ll_nologin_layout).visibility)
        task.tap(R.id.ll_nologin_layout)
        val login = shadowOf(task).nextStartedActivityForResult
        assertEquals(QuickLoginActivity::class.java.name, login.intent.component!!.className)
        // The task centre is paused while the login screen is in front, as in a real switch
        // between screens.
        controller.pause()

        val page = Robolectric.buildActivity(AccountLoginActivity::class.java).setup().get()
        page.findViewById<EditText>(R.id.etPhone).setText("13800000001")
        page.findViewById<EditText>(R.id.etPassWord).setText("soldier01")
        page.tap(R.id.tvLogin)
        waitFor("signed in") { UserStore.getInstance().getUid() == "10001" }
        shadowOf(task).receiveResult(login.intent, Activity.RESULT_OK, null)
        controller.resume()

        assertEquals(View.VISIBLE, task.findViewById<View>(R.id.ll_login_layout).visibility)
        assertEquals("升级还需要1600军功", task.text(R.id.tv_task_leveldiff))
        assertTrue(task.text(R.id.tv_toppay).startsWith("120 "))
    }

    @Test
    fun overviewFollowsTheUsersStateAndTheQuoteChangesEachDay() {
        // A score of 250 with 350 still needed places the next rank threshold at 600 in the
        // server's rules.
        signIn("20001") { score = "250"; gold = "40" }
        val quote = { a: Activity -> a.text(R.id.tv_adjutant_quotations_text) }
        val first = open().get()
        // The quote arrives asynchronously, and any quote from the server's list counts as valid.
        waitFor("the quote") { tasks.rules.quotes.contains(quote(first)) }
        assertEquals("升级还需要350军功", first.text(R.id.tv_task_leveldiff))
        assertTrue(first.text(R.id.tv_topexploit).startsWith("250 "))
        assertEquals(first.text(R.id.tv_sign), first.getString(R.string.sign_text))
        // The login task is done today: its icon turns to the done one.
        assertEquals(first.getColor(R.color.usertask_price), first.findViewById<TextView>(R.id.task_login).currentTextColor)

        val sameDay = open().get()
        // A second open on the same day must show a different quote from the server's list.
        waitFor("the next quote") { tasks.rules.quotes.contains(quote(sameDay)) && quote(sameDay) != quote(first) }

        // The next day starts again from the first quote of that day.
        AppConfigManager.getInstance().putLong(PrefKeys.dayMillisecond, 0L)
        tasks.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(1))
        val nextDay = open().get()
        waitFor("the next day's quote") { tasks.rules.quotes.contains(quote(nextDay)) }
        assertNotEquals(quote(first), quote(nextDay))
    }

    @Test
    fun signingShowsTheGoldAndTheRewardVideoAddsMoreOnReturn() {
        val user = signIn("20002")
        val controller = open()
        val task = controller.get()
        task.tap(R.id.tv_sign)
        // The lambda looks the fragment up on each call, because the dialog is added after the
        // sign request returns.
        val dialog = { task.supportFragmentManager.findFragmentByTag("SignSuccessAdDialog") as SignSuccessAdDialog? }
        waitFor("the sign-in dialog") { dialog()?.view != null }
        assertEquals("+10", dialog()!!.requireView().findViewById<TextView>(R.id.score).text.toString())
        assertEquals("10", user.gold)
        // A first sign-in starts the streak at 1 and records today's date under "sign".
        assertEquals(1 to today, user.task.signDays to user.task.days["sign"])
        waitFor("the signed button and day count") {
            task.text(R.id.tv_sign) == task.getString(R.string.signed_text) && task.text(R.id.tv_signprompt) == "您已连续签到1天"
        }

        dialog()!!.requireView().findViewById<View>(R.id.btn_watch_ad).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the button's debounce ends
        // The video plays on the ad's own screen over the task centre, which comes back when it closes.
        val adIntent = started(task)
        @Suppress("UNCHECKED_CAST")
        val ad = Robolectric.buildActivity(Class.forName(adIntent.component!!.className) as Class<Activity>, adIntent)
        // The lifecycle steps follow Android's order when one screen covers another: pause the
        // task centre, bring the ad up, stop the task centre, let the ad finish itself, then pause
        // the ad, restart and resume the task centre, and only then stop and destroy the ad.
        controller.pause()
        ad.setup()
        controller.stop()
        waitFor("the ad screen closing") { ad.get().isFinishing }
        ad.pause()
        controller.restart().resume()
        ad.stop().destroy()
        // The video adds 20 gold to the 10 from signing, giving 30.
        waitFor("the video's gold") { user.task.days["videoGold"] == today && user.gold == "30" }
        // The top gold figure is refreshed after the task centre resumes.
        waitFor("the gold on screen") { task.text(R.id.tv_toppay).startsWith("30 ") }
    }

    @Test
    fun aSecondSignTheSameDayIsRefusedByTheServer() {
        val user = signIn("20003")
        val task = open().get()
        task.tap(R.id.tv_sign)
        // The second tap is sent before the first answer is checked, so the server, not the button
        // state, has to refuse it.
        task.tap(R.id.tv_sign)
        waitFor("the refusal") { toast() == "今天已经签到过了" }
        waitFor("the sign-in") { user.task.days["sign"] == today }
        // Gold stays at one sign-in's 10, so the refused second sign added nothing.
        assertEquals("10", user.gold)
    }

    @Test
    fun aStreakKeptFromYesterdayGivesTheSeventhDaysGoldAndItsReward() {
        // Six days signed with the last one yesterday make today's sign-in the seventh in a row.
        val user = signIn("20007") { task.signDays = 6; task.days["sign"] = LocalDate.now().minusDays(1).toString() }
        val task = open().get()
        task.tap(R.id.tv_sign)
        waitFor("the seventh day's gold") { user.gold == "50" }
        task.tap(R.id.task_sign7_price)
        // Gold rises from 50 to 250, so the seven-day reward is worth 200.
        waitFor("the seven-day reward") { user.gold == "250" }
    }

    @Test
    fun eachAchievementRewardIsGivenOnceAndAnUnfinishedOneIsRefused() {
        // A stored mobile number counts as the bind-phone task being done.
        val user = signIn("20004") { mobile = "13900000009" }
        val task = open().get()
        task.tap(R.id.task_bindphone_price)
        waitFor("the reward") { user.gold == "100" }
        task.tap(R.id.task_bindphone_price)
        waitFor("the second claim refused") { toast() == task.getString(R.string.task_alreadyreceive) }
        // With no sign streak the seven-day reward is unfinished and must be refused without
        // adding gold.
        task.tap(R.id.task_sign7_price)
        waitFor("the unfinished task refused") { toast() == "任务还未完成" }
        assertEquals("100", user.gold)
    }

    @Test
    fun conscriptionRewardsShowTheirStateAndAnEmptyListHidesThem() {
        // Three invites reach the first two reward levels but not the last two, as the state
        // labels below show.
        val user = signIn("20005") { task.invites = 3 }
        val controller = open()
        val task = controller.get()
        // Null until the rewards load, since the container has no first row before then.
        val row = { (task.findViewById<ViewGroup>(R.id.size5Contianer).getChildAt(0) as ViewGroup?) }
        waitFor("the rewards") { row()?.childCount == 4 }
        val states = (0 until 4).map { (row()!!.getChildAt(it) as RewardItemView).findViewById<TextView>(R.id.tvRewardState).text.toString() }
        assertEquals(listOf("已达成", "已达成", "未达成", "未达成"), states)
        row()!!.getChildAt(0).findViewById<View>(R.id.conscriptionIcon).performClick()
        val page = started(task)
        assertEquals(ConscriptionRewardH5Activity::class.java.name, page.component!!.className)
        // The conscription page URL carries the user's uid.
        assertEquals("http://app.service.example/mc/levySolider?uid=${user.uid}", page.getStringExtra("url"))

        tasks.rules.levels.clear()
        // Pausing and resuming makes the screen fetch the rewards again, this time from an empty
        // level list.
        controller.pause().resume()
        waitFor("the section hidden") { task.findViewById<View>(R.id.zhengbingContainer).visibility == View.GONE }
    }

    @Test
    fun taskPagesOpenWithTheirUrlsAndTheBindPhoneTaskOpensBinding() {
        signIn("20006")
        val task = open().get()
        // Each view id maps to the title and URL its web page must open with; the price link takes
        // its URL from the server rules.
        val pages = mapOf(
            R.id.task_comment to ("任务详情" to "http://app.service.example/app/task/reply?uid=20006"),
            R.id.task_sign7 to ("奖励规则" to "http://app.service.example/app/task/sevenday"),
            R.id.ll_price to ("奖励规则" to tasks.rules.rewardUrl),
            R.id.rlv_rank_level to ("军衔等级" to "http://app.service.example/app/task/grade?uid=20006"),
        )
        for ((id, page) in pages) {
            task.tap(id)
            val intent = started(task)
            assertEquals(WebActivity::class.java.name, intent.component!!.className)
            assertEquals(page, intent.getStringExtra(ArmyConfig.ExtraKeys.title) to intent.getStringExtra(ArmyConfig.ExtraKeys.url))
        }
        task.tap(R.id.task_bindphone)
        // The started intent is used to build the bind screen, so it gets exactly the extras the
        // task centre sent.
        val bind = Robolectric.buildActivity(TaskRewardBindPhoneActivity::class.java, started(task)).setup().get()
        bind.tap(R.id.tvBindPhone)
        assertEquals(BindPhoneActivity::class.java.name, started(bind).component!!.className)
    }

    @Test
    fun backGoesToMainWhenTheCentreWasOpenedOnItsOwn() {
        // Opened with no extras, as the task-centre button opens it.
        val task = open().get()
        task.onBackPressed()
        assertEquals(MainActivity::class.java.name, started(task).component!!.className)
        assertTrue(task.isFinishing)
    }
}
