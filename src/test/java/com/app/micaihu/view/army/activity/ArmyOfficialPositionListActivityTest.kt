/*
 * Covers appointing members to positions. The grade list leads to the holders of one position, and
 * from there to a picker that appoints the chosen members. grades opens an army's grade list,
 * waits until its adapter is an ArmyGradeAdapter with rows, and returns both the screen and the
 * list. Each test checks the result in the army module, where the position at grade row 1 is
 * stored as "2".
 */
package com.app.micaihu.view.army.activity

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.R
import com.app.micaihu.army.header.ArmyHeaderView
import com.app.micaihu.module.army.adapter.ArmyGradeAdapter
import com.app.micaihu.module.army.adapter.ArmyMemberAdapter
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.server.ArmyModule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArmyOfficialPositionListActivityTest {
    @get:Rule
    val rule = ServerRule()
    private val army get() = rule.server.module(ArmyModule::class.java)

    private fun grades(gid: String = "1001"): Pair<ArmyOfficialPositionListActivity, RecyclerView> {
        val activity = start(ArmyOfficialPositionListActivity::class.java, armyId to gid)
        val list = activity.findViewById<RecyclerView>(R.id.rvList)
        // as? keeps the wait going while the list has no adapter yet or a different one.
        waitFor("the grades") { (list.adapter as? ArmyGradeAdapter)?.data?.isNotEmpty() == true }
        return activity to list
    }

    @Test
    fun theLeaderAppointsMembersToAPosition() {
        login("10002")
        val (positions, gradeList) = grades()
        assertEquals(listOf("军团长", "副军团长", "参谋"), (gradeList.adapter as ArmyGradeAdapter).data.map { it.name })
        // Row 1 is the second grade.
        gradeList.tap(1)
        val current = follow(positions, ArmyOfficialPositionCurrentListActivity::class.java)
        val holders = current.findViewById<RecyclerView>(R.id.rvList).adapter as ArmyMemberAdapter
        waitFor("the holders") { holders.data.isNotEmpty() }
        // Before the appointment, only 10003 holds this position in army 1001.
        assertEquals(listOf("10003"), holders.data.map { it.uid })

        (holders.headerLayout!!.getChildAt(0) as ArmyHeaderView).findViewById<View>(R.id.tvAppoint).performClick()
        // The appoint button in the holders' header opens the picker.
        val set = follow(current, ArmyOfficialPositionSetListActivity::class.java)
        val members = set.findViewById<RecyclerView>(R.id.rvList)
        waitFor("the members") { (members.adapter as ArmyMemberAdapter).data.size == 3 }
        // The button starts at 1 of 2, matching the one current holder against a limit of 2.
        assertEquals("任命（1/2）", set.findViewById<Button>(R.id.btnSet).text.toString())
        val candidates = (members.adapter as ArmyMemberAdapter).data.map { it.uid }
        // Tapping the leader, 10002, leaves the count at 1.
        members.tap(candidates.indexOf("10002"))
        assertEquals("任命（1/2）", set.findViewById<Button>(R.id.btnSet).text.toString())
        // Tapping 10004 raises the count to 2 of 2.
        members.tap(candidates.indexOf("10004"))
        assertEquals("任命（2/2）", set.findViewById<Button>(R.id.btnSet).text.toString())
        set.findViewById<Button>(R.id.btnSet).performClick()
        waitFor("the appointment") { army.members.getValue("10004").position == "2" }
        // The holders' list refreshes to show two people.
        waitFor("the holders again") { holders.data.size == 2 }
    }

    @Test
    fun theLeaderAppointsAMemberToAPositionNobodyHolds() {
        login("10005")
        // In army 1002, led by 10005, nobody holds this position, so the holders' list shows its
        // empty view along with the header.
        val (positions, gradeList) = grades("1002")
        gradeList.tap(1)
        val current = follow(positions, ArmyOfficialPositionCurrentListActivity::class.java)
        val list = current.findViewById<RecyclerView>(R.id.rvList)
        val holders = list.adapter as ArmyMemberAdapter
        waitFor("the empty position") { holders.hasEmptyView() && holders.hasHeaderLayout() }
        // The appoint button in row 0 opens the picker.
        list.tap(0, R.id.tvAppoint)
        val set = follow(current, ArmyOfficialPositionSetListActivity::class.java)
        val members = set.findViewById<RecyclerView>(R.id.rvList)
        // Army 1002 offers two members to pick from, and 10006 is one of them.
        waitFor("the members") { (members.adapter as ArmyMemberAdapter).data.size == 2 }
        members.tap((members.adapter as ArmyMemberAdapter).data.indexOfFirst { it.uid == "10006" })
        set.findViewById<Button>(R.id.btnSet).performClick()
        waitFor("the appointment") { army.members.getValue("10006").position == "2" }
        // The appointed member becomes the position's only holder.
        waitFor("the holder") { holders.data.map { it.uid } == listOf("10006") }
    }

    @Test
    fun aMemberMayNotOpenAPosition() {
        login("10003")
        val (_, gradeList) = grades()
        gradeList.tap(1)
        // A plain member is refused with a toast when opening a position.
        waitForToast("没有权限")
    }
}
