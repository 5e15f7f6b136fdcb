/*
 * Fills in the army creation form and then reads the server's army module to confirm what was
 * stored, or that nothing was. open waits until the tag spinner has an adapter, because the
 * choices arrive after the screen starts and setSelection needs them. Tests call login before
 * acting, and switching the user partway through a test changes what the server accepts.
 */
package com.app.micaihu.view.army.activity

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.R
import com.app.micaihu.army.dialog.ArmyCreateHeadDialog
import com.app.micaihu.army.dialog.ArmyCreateSuccessDialog
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.server.ArmyModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArmyCreateActivityTest {
    @get:Rule
    val rule = ServerRule()
    /**
     * This is a getter, so each read fetches the module from the rule's current server.
     */
    private val army get() = rule.server.module(ArmyModule::class.java)

    private fun open(): ArmyCreateActivity {
        val activity = start(ArmyCreateActivity::class.java)
        waitFor("the choices") { activity.findViewById<Spinner>(R.id.spTag).adapter != null }
        return activity
    }

    @Test
    fun createsTheArmyWithTheChosenEmblemAndShowsTheSuccessDialog() {
        login("10001")
        val activity = open()
        activity.findViewById<View>(R.id.ivArmyIcon).performClick()
        val heads = activity.dialog(ArmyCreateHeadDialog::class.java)
        // Tapping row 1 picks the second emblem, and the server stores it as icon_2.
        heads.requireView().findViewById<RecyclerView>(R.id.rvHead).tap(1)
        heads.requireView().findViewById<View>(R.id.tvOk).performClick()
        activity.findViewById<EditText>(R.id.etName).setText("钢铁长城")
        // Index 3 of the tag spinner and index 1 of the war zone spinner produce the tag and zone
        // asserted below.
        activity.findViewById<Spinner>(R.id.spTag).setSelection(3)
        activity.findViewById<Spinner>(R.id.spWarZone).setSelection(1)
        activity.findViewById<EditText>(R.id.etDesc).setText("军史研究")
        activity.findViewById<View>(R.id.tvCreate).performClick()

        val success = activity.dialog(ArmyCreateSuccessDialog::class.java)
        // single fails if the name was stored twice or not at all.
        val created = army.armies.values.single { it.title == "钢铁长城" }
        assertEquals("http://static.example/army/icon_2.png", created.icon)
        assertEquals(listOf("军史"), created.tag)
        assertEquals("南部战区", created.warZone)
        assertEquals("军史研究", created.description)
        // The creator is entered in the member map with position "1".
        assertEquals("1", army.members.getValue("10001").position)
        success.requireView().findViewById<View>(R.id.tvOk).performClick()
        waitFor("the screen to close") { activity.isFinishing }
    }

    @Test
    fun refusesAnEmptyNameAndASecondArmy() {
        login("10001")
        val activity = open()
        // With no name typed, creating is refused with a toast.
        activity.findViewById<View>(R.id.tvCreate).performClick()
        waitForToast("请输入军团名称")

        // User 10003 already belongs to an army, so the server refuses a second one.
        login("10003")
        activity.findViewById<EditText>(R.id.etName).setText("第二军团")
        activity.findViewById<View>(R.id.tvCreate).performClick()
        waitForToast("你已加入军团")
        // The server holds three armies before this test, so a count of 3 means neither attempt
        // created one.
        assertEquals(3, army.armies.size)
        assertTrue(activity.supportFragmentManager.fragments.none { it is ArmyCreateSuccessDialog })
    }
}
