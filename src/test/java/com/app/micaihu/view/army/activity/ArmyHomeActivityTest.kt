/*
 * Checks the army home screen for a member. Its header shows the user's army, handles the daily
 * sign-in and lists tasks, and the feed below it shows the army's posts. open waits until the feed
 * holds data. The tests then act through the header and read the server's army module to see the
 * effect.
 */
package com.app.micaihu.view.army.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.R
import com.app.micaihu.army.dialog.TaskDialog
import com.app.micaihu.module.army.adapter.ArmyTaskListAdapter
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.micaihu.view.main.topic.PostSendActivity
import com.app.server.ArmyModule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArmyHomeActivityTest {
    @get:Rule
    val rule = ServerRule()
    private val army get() = rule.server.module(ArmyModule::class.java)

    private fun open(): ArmyHomeActivity {
        val activity = start(ArmyHomeActivity::class.java)
        waitFor("my army") { activity.adapter.data.isNotEmpty() }
        return activity
    }

    @Test
    fun signsInOnceADayFromTheJoinedHeader() {
        login("10003")
        val activity = open()
        assertEquals("铁血雄师", activity.header.findViewById<TextView>(R.id.tvName).text.toString())
        activity.header.findViewById<View>(R.id.tvArmySign).performClick()
        val dialog = activity.dialog(TaskDialog::class.java)
        // The first sign-in is day 1 and credits 5, so army 1001's gold rises from 20 to 25.
        assertEquals("1", dialog.requireView().findViewById<TextView>(R.id.tvSignDay).text.toString())
        assertEquals("贡献值 + 5", dialog.requireView().findViewById<TextView>(R.id.tvGold).text.toString())
        assertEquals(25, army.armies.getValue("1001").gold)

        activity.header.findViewById<View>(R.id.tvArmySign).performClick()
        // A second sign-in on the same day only gets a toast.
        waitForToast("已出操")
        val again = open()
        // The header's own sign data is cleared on a fresh screen, yet the repeat is still turned
        // away and gold stays at 25.
        again.header.setSignData(emptyList())
        again.header.findViewById<View>(R.id.tvArmySign).performClick()
        waitForToast("已出操")
        assertEquals(25, army.armies.getValue("1001").gold)
    }

    @Test
    fun thePostTaskOpensTheComposerAndThePostShowsInTheArmy() {
        login("10004")
        val activity = open()
        val tasks = activity.header.findViewById<RecyclerView>(R.id.rvTask)
        // task is a lambda, so each call reads the adapter's current data after refreshes instead
        // of keeping a first snapshot.
        val task = { (tasks.adapter as ArmyTaskListAdapter).data[0] }
        assertEquals("军团发帖" to 0, task().taskName to task().taskCurrentProgress)
        // The finish button on the post task opens the post composer.
        tasks.tap(0, R.id.tvTaskFinish)
        val post = follow(activity, PostSendActivity::class.java)
        post.findViewById<EditText>(R.id.etContent).setText("新兵报到")
        post.btnConfirmOnClick()
        waitFor("the post") { post.isFinishing }
        // The new post must lead the army feed, and the task's progress moves from 0 to 1.
        waitFor("the post in the army") { activity.adapter.data.firstOrNull()?.content == "新兵报到" }
        waitFor("the task done") { task().taskCurrentProgress == 1 }
    }
}
