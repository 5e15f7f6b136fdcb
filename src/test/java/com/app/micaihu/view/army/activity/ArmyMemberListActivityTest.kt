/*
 * Covers the member list of army 1001 and its menu. The leader can remove a member after
 * confirming, while a plain member can only invite and share. menu presses the title's confirm
 * button and returns the view of the menu dialog, so each action starts from a newly opened
 * dialog. Sharing is checked through the clipboard and the toasts it shows.
 */
package com.app.micaihu.view.army.activity

import android.content.ClipboardManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.R
import com.app.micaihu.army.dialog.ArmyMemberDelDialog
import com.app.micaihu.army.dialog.ArmyMemberMenuDialog
import com.app.micaihu.army.dialog.ShareDialog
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
        // Three members are listed, one for each grade.
        assertEquals(listOf("军团长", "副军团长", "成员"), activity.adapter.data.map { it.grade })
        // The menu turns on delete mode. Row 2, member 10004, is then selected and removed through
        // the confirm dialog.
        activity.menu().findViewById<View>(R.id.tvDel).performClick()
        activity.findViewById<RecyclerView>(R.id.rvList).tap(2)
        activity.findViewById<View>(R.id.tvDelete).performClick()
        activity.dialog(ArmyMemberDelDialog::class.java).requireView().findViewById<View>(R.id.tvOk).performClick()
        // The server drops 10004 first, and then the list shrinks from 3 rows to 2.
        waitFor("the removal") { !army.members.containsKey("10004") }
        waitFor("the list without them") { activity.adapter.data.size == 2 }
    }

    @Test
    fun aMemberMayInviteButNotRemove() {
        login("10003")
        val activity = open()
        val menu = activity.menu()
        // A member's menu hides delete but still offers invite, which opens the invite screen.
        assertEquals(View.GONE, menu.findViewById<View>(R.id.tvDel).visibility)
        menu.findViewById<View>(R.id.tvInvitation).performClick()
        follow(activity, ArmyInviteMemberListActivity::class.java)
        assertFalse(army.members.isEmpty())
    }

    @Test
    fun sharesTheArmyThroughTheShareDialog() {
        login("10003")
        val activity = open()
        activity.menu().findViewById<View>(R.id.tvShare).performClick()
        activity.dialog(ShareDialog::class.java).requireView().findViewById<View>(R.id.tvCopy).performClick()
        waitForToast("复制成功")
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // The copied text is the army's share link carrying its id, 1001.
        assertEquals("http://app.service.example/army/share?gid=1001", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Copying closes the share dialog, and the test waits for that before opening a second
        // one.
        waitFor("the dialog to close") { activity.supportFragmentManager.fragments.none { it is ShareDialog } }
        activity.menu().findViewById<View>(R.id.tvShare).performClick()
        activity.dialog(ShareDialog::class.java).requireView().findViewById<View>(R.id.tvWx).performClick()
        waitForToast("请先安装客户端")
    }
}
