/*
 * Checks the army list screen. It loads every army, shows the signed-in user's own army in a
 * separate row, and offers creation only to users without an army. Screens are built directly with
 * Robolectric, and the next started activity is read from the screen's shadow to see where a click
 * leads.
 */
package com.app.micaihu.view.army.activity

import android.view.View
import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ArmyListActivityTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun showsTheArmiesAndMyArmy() {
        login("10003")
        val activity = Robolectric.buildActivity(ArmyListActivity::class.java).setup().get()
        waitFor("the armies") { activity.adapter.data.isNotEmpty() }
        // Three armies are seeded, and they appear in this order.
        assertEquals(listOf("铁血雄师", "深蓝舰队", "雷霆战鹰"), activity.adapter.data.map { it.title })
        assertEquals("铁血雄师", activity.findViewById<TextView>(R.id.tvMyName).text.toString())
        // 10003 already has an army, so the create button is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvCreate).visibility)

        activity.findViewById<View>(R.id.llMyArmy).performClick()
        assertEquals(ArmyHomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun withoutAnArmyOffersToCreateOne() {
        login("10001")
        val activity = Robolectric.buildActivity(ArmyListActivity::class.java).setup().get()
        waitFor("the armies") { activity.adapter.data.isNotEmpty() }
        // 10001 has no army, so the my-army row is hidden and the create button leads to the
        // create screen.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.llMyArmy).visibility)
        activity.findViewById<View>(R.id.tvCreate).performClick()
        assertEquals(ArmyCreateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun whenTheServerIsDownShowsTheErrorView() {
        login("10001")
        // The server stops after login but before the screen loads, so the list's load fails.
        rule.server.stop()
        val activity = Robolectric.buildActivity(ArmyListActivity::class.java).setup().get()
        // The error text sits in the first child of the adapter's empty layout.
        waitFor("the error view") { activity.adapter.emptyLayout?.getChildAt(0) is TextView }
        assertEquals(activity.getString(R.string.empty_network_error), (activity.adapter.emptyLayout!!.getChildAt(0) as TextView).text.toString())
    }
}
