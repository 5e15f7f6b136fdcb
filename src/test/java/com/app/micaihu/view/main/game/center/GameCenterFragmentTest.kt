/*
 * Checks that GameCenterFragment fills its grid from the server and calls its parent listener's
 * stopRefreshAnimation once after the first load and once more after each refresh.
 */
package com.app.micaihu.view.main.game.center

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.micaihu.R
import com.app.micaihu.refresh.RefreshingListener
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.micaihu.view.main.game.adapter.GameLikeAdapter
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameCenterFragmentTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun gridFillsAndRefreshTellsTheHomeScreen() {
        // Counts stopRefreshAnimation calls; this is the only parent callback the test records.
        var stopped = 0
        val fragment = GameCenterFragment()
        fragment.setParentListener(object : RefreshingListener {
            override fun onRefreshNeeded() {}
            override fun stopRefreshAnimation() { stopped++ }
        })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment at once, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val grid = fragment.requireView().findViewById<RecyclerView>(R.id.rvList).adapter as GameLikeAdapter
        // Both conditions must hold: four games in the grid and exactly one stop call from the
        // first load.
        waitFor("the grid") { grid.data.size == 4 && stopped == 1 }
        fragment.refresh()
        // A second stop call shows that the refresh finished and told the parent again.
        waitFor("the parent told again") { stopped == 2 }
    }
}
