/*
 * Drives the question tab inside a bare FragmentActivity against the local server that ServerRule
 * starts, and checks what the tab shows and what it starts. Each test calls open() first, then
 * polls with waitFor until the adapter holds the expected rows. row() lays the list out so view
 * holders exist before their views are read. refreshesEnded counts the fragment's calls to
 * stopRefreshAnimation, which tells one finished refresh from the next. Activities started by a
 * click are read back from the activity's shadow.
 */
package com.app.micaihu.question.list.view

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.R
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.question.adapter.QuestionListAdapter
import com.app.micaihu.refresh.RefreshingListener
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.micaihu.view.army.activity.waitForToast
import com.app.micaihu.view.home.questions.activity.QuestionDetailActivity
import com.app.micaihu.view.login.activity.QuickLoginActivity
import com.app.micaihu.view.main.topic.PostSendActivity
import com.app.micaihu.view.main.withText
import com.app.server.NewsModule
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QuestionListFragmentTest {
    /**
     * ServerRule starts the server before each test and stops it after; the third test also stops
     * it partway through to make loading fail.
     */
    @get:Rule
    val rule = ServerRule()

    /**
     * JUnit makes a new instance for each test, so this count starts at zero in every test, and
     * the tests wait for exact values of it.
     */
    private var refreshesEnded = 0
    private lateinit var activity: FragmentActivity
    private lateinit var fragment: QuestionListFragment
    /**
     * Both getters look the view up on every use, so they always read the list of the fragment's
     * current view.
     */
    private val list get() = fragment.requireView().findViewById<RecyclerView>(R.id.rvList)
    private val adapter get() = list.adapter as QuestionListAdapter

    /** Opens the tab as the home screen does. */
    private fun open() {
        // setup() takes the activity through create, start and resume, so the fragment added below
        // comes up in the resumed state.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = QuestionListFragment()
        // The listener is set before the fragment is added, so the end of the very first load is
        // already counted.
        fragment.setRefreshingListener(object : RefreshingListener {
            override fun onRefreshNeeded() {}
            override fun stopRefreshAnimation() {
                refreshesEnded++
            }
        })
        // commitNow runs the transaction at once, so the fragment's view exists when open()
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    /**
     * Moves the paused main looper's clock on by two seconds and runs everything due in that time,
     * including delayed posts.
     */
    private fun settle() = shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun row(position: Int): View {
        // Nothing lays the RecyclerView out by itself in this test. Measuring it at 1080 by 20000
        // pixels gives every row of a page room, so findViewHolderForAdapterPosition returns a
        // holder instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun questionsRefreshAndLoadMoreAndATapOpensTheQuestion() {
        open()
        // The server's first page holds 10 questions, and refreshesEnded == 1 shows that the first
        // load also ended the refresh animation.
        waitFor("the first page") { adapter.data.size == 10 && refreshesEnded == 1 }
        assertEquals("问题1？", row(0).findViewById<TextView>(R.id.tvQuestionTitle).text.toString())
        assertEquals("回答者1", row(0).findViewById<TextView>(R.id.tvAuthorName).text.toString())
        // The third question is expected to have no answer, so its answer block is hidden and its
        // answer button is shown.
        assertEquals(View.GONE, row(2).findViewById<View>(R.id.rlAnswer).visibility)
        assertEquals(View.VISIBLE, row(2).findViewById<View>(R.id.cardAnswerBtn).visibility)

        // Starts a load-more directly, without scrolling. The server's second page adds 2 rows,
        // giving 12.
        adapter.loadMoreModule.loadMoreToLoading()
        waitFor("the second page") { adapter.data.size == 12 }

        // Lets the load-more's posts finish before the refresh starts.
        settle()
        fragment.scrollToTopAndRefresh()
        settle()
        // The refresh replaces all 12 rows with the first page's 10 and counts a second end of the
        // refresh animation.
        waitFor("the refreshed first page") { adapter.data.size == 10 && refreshesEnded == 2 }

        row(1).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(QuestionDetailActivity::class.java.name, detail.component!!.className)
        // The question's id reaches the detail screen in the extra "parameter1"; the row at
        // position 1 holds q2.
        assertEquals("q2", detail.getStringExtra("parameter1"))
    }

    @Test
    fun askingNeedsLoginAndTheQuestionAskedHeadsTheListAfterAPull() {
        open()
        waitFor("the first page") { adapter.data.size == 10 }
        // With no saved login, the ask button opens QuickLoginActivity instead of the question
        // form.
        fragment.requireView().findViewById<View>(R.id.ivQuestion).performClick()
        assertEquals(QuickLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        UserInforManager.getInstance().saveLogin(UserInfor().apply { uid = "10001" })
        fragment.requireView().findViewById<View>(R.id.ivQuestion).performClick()
        val ask = shadowOf(activity).nextStartedActivity
        assertEquals(PostSendActivity::class.java.name, ask.component!!.className)
        // The form is opened with the answer flag set to true.
        assertTrue(ask.getBooleanExtra(ArmyConfig.ExtraKeys.answer, false))

        // The form is built from the very intent the tab started, so it receives the same extras.
        val post = Robolectric.buildActivity(PostSendActivity::class.java, ask).setup().get()
        val send = post.window.decorView.withText("发送")!!
        // Sending with empty text only shows a toast and leaves the form open.
        send.performClick()
        waitForToast("请输入内容")
        post.findViewById<EditText>(R.id.etContent).setText("歼-20的航程是多少？")
        send.performClick()
        // The form finishes once the send has gone through.
        waitFor("the question sent") { post.isFinishing }
        settle()
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        waitFor("the pull") { refreshesEnded == 3 }
        // The title and nickname are read from the list the pull refreshed, so both come from the
        // server's answer and not from the login saved above.
        assertEquals("歼-20的航程是多少？" to "老兵张三", adapter.data[0].title to adapter.data[0].nickName)
    }

    @Test
    fun anEmptyServerShowsTheEmptyViewAndAFailingOneTheErrorView() {
        // Emptying the module's question store before open() makes the very first page come back
        // empty.
        rule.server.module(NewsModule::class.java).questions.clear()
        open()
        waitFor("the empty view") { adapter.emptyLayout?.findViewById<View>(com.app.utils.R.id.tvMessage) != null }

        // With the server stopped, the refresh below can only fail.
        rule.server.stop()
        fragment.scrollToTopAndRefresh()
        settle()
        // refreshesEnded reaches 2 when the failed refresh ends. The empty layout's first child
        // then holds the network-error text.
        waitFor("the error view") { refreshesEnded == 2 }
        assertEquals(fragment.getString(R.string.empty_network_error), (adapter.emptyLayout!!.getChildAt(0) as TextView).text.toString())
    }
}
