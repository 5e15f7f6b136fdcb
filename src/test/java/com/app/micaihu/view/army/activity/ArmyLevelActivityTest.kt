/*
 * Checks the level screen of army 1001. open logs in, passes the army and the user, and waits for
 * the condition text. The upgrade button appears only for the leader, and only once the army's
 * gold and member count meet the condition. Upgrading moves the army to level 2 and spends its
 * gold.
 */
package com.app.micaihu.view.army.activity

import android.view.View
import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.army.dialog.UpgradeSuccessDialog
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.server.ArmyModule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArmyLevelActivityTest {
    @get:Rule
    val rule = ServerRule()
    private val army get() = rule.server.module(ArmyModule::class.java)

    private fun open(uid: String): ArmyLevelActivity {
        login(uid)
        val activity = start(ArmyLevelActivity::class.java, armyId to "1001", toUid to uid)
        waitFor("the level") { activity.findViewById<TextView>(R.id.tvCondition).text.isNotEmpty() }
        return activity
    }

    @Test
    fun theLeaderUpgradesOnceTheConditionIsMet() {
        val activity = open("10002")
        // Army 1001 holds 20 gold and 3 members, so both parts of the condition are met.
        assertEquals("升级条件：贡献值 20（已达成），成员 3 人（已达成）", activity.findViewById<TextView>(R.id.tvCondition).text.toString())
        activity.findViewById<View>(R.id.tvUpgrade).performClick()
        val dialog = activity.dialog(UpgradeSuccessDialog::class.java)
        assertEquals("Lv.2 二级军团", dialog.requireView().findViewById<TextView>(R.id.tvLevel).text.toString())
        assertEquals(2, army.armies.getValue("1001").level)
        // The upgrade spends all 20 gold, which leaves 0.
        assertEquals(0, army.armies.getValue("1001").gold)
        waitFor("the new level") { activity.findViewById<TextView>(R.id.tvLevel).text.startsWith("Lv.2") }
    }

    @Test
    fun theUpgradeWaitsForTheConditionAndTheLeader() {
        // 19 is one short of the 20 needed, so even the leader, 10002, sees no button.
        army.armies.getValue("1001").gold = 19
        assertEquals(View.GONE, open("10002").findViewById<View>(R.id.tvUpgrade).visibility)
        army.armies.getValue("1001").gold = 20
        // With 20 gold the condition holds, but 10003 is not the leader and still sees no button.
        assertEquals(View.GONE, open("10003").findViewById<View>(R.id.tvUpgrade).visibility)
    }
}
