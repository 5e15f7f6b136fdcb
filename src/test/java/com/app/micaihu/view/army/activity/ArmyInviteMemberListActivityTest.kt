/*
 * Exercises the invite screen's two tabs: users one follows, and one's fans. Results are checked
 * in the server's army module, which stores follows as "follower>followed" strings and invitations
 * as messages of type 2. tab switches the pager, waits until a fragment of the requested type has
 * loaded rows, and returns that fragment. Because it needs loaded rows, it cannot finish on an
 * empty tab.
 */
package com.app.micaihu.view.army.activity

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.app.micaihu.R
import com.app.micaihu.module.army.fragment.AttentionMemberFragment
import com.app.micaihu.module.army.fragment.FansMemberFragment
import com.app.micaihu.module.army.fragment.InviteMemberFragment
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
class ArmyInviteMemberListActivityTest {
    @get:Rule
    val rule = ServerRule()
    private val army get() = rule.server.module(ArmyModule::class.java)

    private fun <T : InviteMemberFragment> ArmyInviteMemberListActivity.tab(index: Int, type: Class<T>): T {
        findViewById<ViewPager>(R.id.viewPager).currentItem = index
        // A fragment can exist before its data does, so the wait requires both the right type and
        // a non-empty adapter.
        waitFor(type.simpleName) { supportFragmentManager.fragments.any { type.isInstance(it) && (it as T).adapter.data.isNotEmpty() } }
        // This returns the first fragment of that type that the manager holds.
        return type.cast(supportFragmentManager.fragments.first { type.isInstance(it) })
    }

    @Test
    fun invitesAFanWhoThenAcceptsInArmyMessages() {
        login("10002")
        val activity = start(ArmyInviteMemberListActivity::class.java, armyId to "1001")
        // Pager index 1 is the fans tab of leader 10002, and its first row is 10001.
        val fans = activity.tab(1, FansMemberFragment::class.java)
        fans.requireView().findViewById<RecyclerView>(R.id.rvList).tap(0, R.id.tvInvite)
        // Inviting records a type 2 message addressed to the fan, 10001.
        waitFor("the invitation") { army.messages.any { it.type == 2 && it.to == "10001" } }

        login("10001")
        val messages = start(ArmyMessageActivity::class.java)
        waitFor("the invitation") { messages.adapter.data.isNotEmpty() }
        // Accepting the invitation in the messages screen makes 10001 a member of army 1001.
        messages.findViewById<RecyclerView>(R.id.rvList).tap(0, R.id.tvAgree)
        waitFor("the new member") { army.members["10001"]?.gid == "1001" }
    }

    @Test
    fun followsAFanBackAndUnfollowsAFollowedUser() {
        login("10001")
        val activity = start(ArmyInviteMemberListActivity::class.java, armyId to "1001")
        val following = activity.tab(0, AttentionMemberFragment::class.java)
        // 10001 starts out following 10002 and 10005 and is followed by 10003 and one other user.
        assertEquals(listOf("铁血老王", "舰长老陈"), following.adapter.data.map { it.nickName })
        val fans = activity.tab(1, FansMemberFragment::class.java)
        assertEquals(listOf("参谋老张", "新兵小赵"), fans.adapter.data.map { it.nickName })

        // Following back the first fan, 10003, adds "10001>10003".
        fans.requireView().findViewById<RecyclerView>(R.id.rvList).tap(0, R.id.tvFollow)
        waitFor("the follow") { "10001>10003" in army.follows }
        following.requireView().findViewById<RecyclerView>(R.id.rvList).tap(0, R.id.tvFollow)
        waitFor("the unfollow") { "10001>10002" !in army.follows }
        // The following tab refreshes to 10003 and 10005: 10002 is gone, 10003 is added and 10005
        // stays.
        waitFor("the list as it stands") { following.adapter.data.map { it.uid } == listOf("10003", "10005") }
        assertTrue(army.follows.contains("10001>10005"))
    }
}
