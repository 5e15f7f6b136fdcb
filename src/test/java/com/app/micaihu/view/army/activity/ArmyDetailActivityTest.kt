/*
 * Covers an army's detail screen and the join, message and leave flows that start from it. The
 * army module serves as both the seed data and the record checked afterwards. open passes the army
 * id, waits until the name is shown, and returns the screen. Several tests switch users with
 * login, so one user applies and the leader of army 1002, 10005, answers. A message status of 1
 * marks an accepted application and 2 a refused one.
 */
package com.app.micaihu.view.army.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.R
import com.app.micaihu.army.dialog.SignOutDialog
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.server.ArmyModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArmyDetailActivityTest {
    @get:Rule
    val rule = ServerRule()
    private val army get() = rule.server.module(ArmyModule::class.java)

    private fun open(gid: String): ArmyDetailActivity {
        val activity = start(ArmyDetailActivity::class.java, armyId to gid)
        // The load fills in the name, so a non-empty name means the detail has arrived.
        waitFor("the army") { activity.findViewById<TextView>(R.id.tvName).text.isNotEmpty() }
        return activity
    }

    @Test
    fun showsTheArmyWithItsMembersAndLevel() {
        login("10003")
        val activity = open("1001")
        assertEquals("铁血雄师", activity.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("Lv.1 >", activity.findViewById<TextView>(R.id.tvLevel).text.toString())
        // Army 1001 has 3 members against a limit of 10 at level 1, and the member list shows the
        // same 3.
        assertEquals("成员 3/10 >", activity.findViewById<TextView>(R.id.tvMember).text.toString())
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.rvMember).adapter!!.itemCount)
        // 10003 is already a member, so the leave button is shown and the join button is hidden.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvQuit).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvJoin).visibility)
        activity.findViewById<View>(R.id.tvLevel).performClick()
        // The level row leads to the level screen.
        follow(activity, ArmyLevelActivity::class.java)
    }

    @Test
    fun anApplicationApprovedByTheLeaderMakesTheApplicantAMember() {
        login("10001")
        // 10001 belongs to no army, so army 1002's screen offers joining.
        val detail = open("1002")
        detail.findViewById<View>(R.id.tvJoin).performClick()
        val join = follow(detail, ArmyJoinActivity::class.java)
        join.findViewById<EditText>(R.id.etContent).setText("想加入")
        join.findViewById<View>(R.id.tvJoin).performClick()
        waitFor("the application") { join.isFinishing }
        // The reason typed on the join screen is stored as the application's message.
        assertEquals("想加入", army.messages.single().msg)

        login("10005")
        val messages = start(ArmyMessageActivity::class.java)
        waitFor("the application") { messages.adapter.data.isNotEmpty() }
        assertEquals("想加入", messages.adapter.data[0].msg)
        messages.findViewById<RecyclerView>(R.id.rvList).tap(0, R.id.tvAgree)
        // Membership on the server changes first; the message's status in the list is checked
        // separately.
        waitFor("the new member") { army.members["10001"]?.gid == "1002" }
        waitFor("the answered message") { messages.adapter.data[0].status == 1 }
    }

    @Test
    fun aRefusedApplicationLeavesTheApplicantOutside() {
        login("10001")
        val join = start(ArmyJoinActivity::class.java, armyId to "1002")
        join.findViewById<View>(R.id.tvJoin).performClick()
        // An empty reason is refused with a toast, and the same screen is used again for the
        // second try.
        waitForToast("请输入申请理由")
        join.findViewById<EditText>(R.id.etContent).setText("想加入")
        join.findViewById<View>(R.id.tvJoin).performClick()
        waitFor("the application") { join.isFinishing }

        login("10005")
        val messages = start(ArmyMessageActivity::class.java)
        waitFor("the application") { messages.adapter.data.isNotEmpty() }
        messages.findViewById<RecyclerView>(R.id.rvList).tap(0, R.id.tvRefuse)
        waitFor("the answered message") { messages.adapter.data[0].status == 2 }
        // A refusal changes only the message status and adds no membership.
        assertFalse(army.members.containsKey("10001"))
    }

    @Test
    fun anApplicationIsRefusedWhileOneWaitsOrWhenTheArmyIsFull() {
        login("10001")
        val join = start(ArmyJoinActivity::class.java, armyId to "1002")
        join.findViewById<EditText>(R.id.etContent).setText("想加入")
        join.findViewById<View>(R.id.tvJoin).performClick()
        waitFor("the application") { join.isFinishing }
        // A second application to the same army, sent while the first one still waits, is refused
        // with a toast.
        val again = start(ArmyJoinActivity::class.java, armyId to "1002")
        again.findViewById<EditText>(R.id.etContent).setText("再申请")
        again.findViewById<View>(R.id.tvJoin).performClick()
        waitForToast("已提交申请，请等待审核")

        // Lowering the first level's member limit to 3 makes army 1001 full, since it is at level
        // 1 with 3 members.
        army.levels[0].memberLimit = 3
        val full = start(ArmyJoinActivity::class.java, armyId to "1001")
        full.findViewById<EditText>(R.id.etContent).setText("想加入")
        full.findViewById<View>(R.id.tvJoin).performClick()
        waitForToast("军团人数已满")
        // Only the first application was stored; the repeat and the application to the full army
        // were not.
        assertEquals(1, army.messages.size)
    }

    @Test
    fun aMemberLeavesAfterConfirmingButTheLeaderMayNot() {
        login("10004")
        val activity = open("1001")
        activity.findViewById<View>(R.id.tvQuit).performClick()
        activity.dialog(SignOutDialog::class.java).requireView().findViewById<View>(R.id.tvSignOut).performClick()
        waitFor("the screen to close") { activity.isFinishing }
        // 10004 is removed only after pressing sign-out in the confirm dialog.
        assertFalse(army.members.containsKey("10004"))

        login("10002")
        // The leader of army 1001, 10002, is shown no leave button.
        assertEquals(View.GONE, open("1001").findViewById<View>(R.id.tvQuit).visibility)
    }
}
