/*
 * Opens the honours screen for user 10002 while 10001 is signed in, so it shows another user's
 * honours. Once the data has loaded, it checks the name, the total, the army honour count and the
 * activity honour list.
 */
package com.app.micaihu.view.army.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.R
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArmyMedalListActivityTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun showsTheUsersOwnArmyAndActivityHonours() {
        login("10001")
        val activity = start(ArmyMedalListActivity::class.java, toUid to "10002")
        // The load fills in the nickname, so a non-empty one means the data has arrived.
        waitFor("the honours") { activity.findViewById<TextView>(R.id.tvNickName).text.isNotEmpty() }
        assertEquals("铁血老王", activity.findViewById<TextView>(R.id.tvNickName).text.toString())
        assertEquals("共 3 枚荣誉", activity.findViewById<TextView>(R.id.tvHonourCount).text.toString())
        assertEquals("军团荣誉（1）", activity.findViewById<TextView>(R.id.tvArmyHonour).text.toString())
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.rvActivityHonour).adapter!!.itemCount)
    }
}
