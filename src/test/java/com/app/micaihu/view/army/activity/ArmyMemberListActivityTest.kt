package com.app.micaihu.view.army.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.R
import com.app.micaihu.army.dialog.ArmyMemberDelDialog
import com.app.micaihu.army.dialog.ArmyMemberMenuDialog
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
class ArmyMemberListActivityTest {
    @get:Rule
    val rule = ServerRule()
    private val army get() = rule.server.module(ArmyModule::class.java)

    private fun open(): ArmyMemberListActivity {
        val activity = start(ArmyMemberListActivity::class.java, armyId to "1001")
        waitFor("the members") { activity.adapter.data.isNotEmpty() }
        return activity
    }

    private fun ArmyMemberListActivity.menu(): View {
        btnConfirmOnClick()
        return dialog(ArmyMemberMenuDialog::class.java).requireView()
    }

    @Test
    fun theLeaderRemovesAMemberAfterConfirming() {
        login("10002")
        val activity = open()
        assertEquals(listOf("军团长", "副军团长", "成员"), activity.adapter.data.map { it.grade })
        activity.menu().findViewById<View>(R.id.tvDel).performClick()
        activity.findViewById<RecyclerView>(R.id.rvList).tap(2)
        activity.findViewById<View>(R.id.tvDelete).performClick()
        activity.dialog(ArmyMemberDelDialog::class.java).requireView().findViewById<View>(R.id.tvOk).performClick()
        waitFor("the removal") { !army.members.containsKey("10004") }
        waitFor("the list without them") { activity.adapter.data.size == 2 }
    }

    @Test
    fun aMemberMayInviteButNotRemove() {
        login("10003")
        val activity = open()
        val menu = activity.menu()
        assertEquals(View.GONE, menu.findViewById<View>(R.id.tvDel).visibility)
        menu.findViewById<View>(R.id.tvInvitation).performClick()
        follow(activity, ArmyInviteMemberListActivity::class.java)
        assertFalse(army.members.isEmpty())
    }
}
