/*
 * Hosts one GameListFragment in the flContent container, added during data setup with a commit
 * that still goes through if the activity state is already saved.
 */
package com.app.micaihu.view.main.game

import app.ui.base.AppActivity
import com.app.micaihu.R
import com.app.micaihu.view.main.game.fragment.GameListFragment

class GameActivity : AppActivity() {
    override fun onInitData() {
        supportFragmentManager.beginTransaction().apply {
            add(R.id.flContent,GameListFragment())
        }.commitAllowingStateLoss()
    }

    override fun registerObservers() {

    }

    override fun getLayoutId() = R.layout.game_activity_list

}
