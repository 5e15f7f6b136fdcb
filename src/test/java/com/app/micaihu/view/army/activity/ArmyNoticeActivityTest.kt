/*
 * Opens the notice screen for army 1001 with the current notice text and user 10002 passed in.
 * Only the signed-in user differs between the two tests: the leader can edit and save, and a
 * member can only read.
 */
package com.app.micaihu.view.army.activity

import android.widget.EditText
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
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
class ArmyNoticeActivityTest {
    @get:Rule
    val rule = ServerRule()
    private val army get() = rule.server.module(ArmyModule::class.java)

    private fun open() = start(ArmyNoticeActivity::class.java, ArmyConfig.ExtraKeys.desc to "每天记得出操", armyId to "1001", toUid to "10002")

    @Test
    fun theLeaderEditsTheNotice() {
        login("10002")
        val activity = open()
        activity.findViewById<EditText>(R.id.etNotice).setText("周六集合")
        // Saving through the title's confirm button stores the text on the server and closes the
        // screen.
        activity.btnConfirmOnClick()
        waitFor("the screen to close") { activity.isFinishing }
        assertEquals("周六集合", army.armies.getValue("1001").notice)
    }

    @Test
    fun aMemberOnlyReadsIt() {
        login("10003")
        val activity = open()
        assertEquals("每天记得出操", activity.findViewById<EditText>(R.id.etNotice).text.toString())
        // For a member the field is disabled and the title's confirm button is hidden.
        assertFalse(activity.findViewById<EditText>(R.id.etNotice).isEnabled)
        assertFalse(activity.getCommonTitle().visibilityConfirm)
    }
}
