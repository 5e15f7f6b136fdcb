/*
 * Fills the "mine" page from UserInforManager on every resume, and wires its rows to the user's
 * page, the medal list, the task centre and the game download screen. The medal dot state is kept
 * in honourRed, so setHonourRed may be called while the views are absent. onResume then applies
 * the stored flag again.
 */
package com.app.micaihu.view.main.mine.fragment

import android.view.View
import androidx.core.os.bundleOf
import app.ui.base.BaseFragment
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.share.loadImage
import com.app.micaihu.view.army.activity.ArmyMedalListActivity
import com.app.micaihu.view.main.game.GameDownloadActivity
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity
import com.app.micaihu.view.user.usertask.UserTaskActivity
import com.app.utils.user.UserStore
import kotlinx.android.synthetic.main.fragment_mine.*

/**
 * 我的：头像与昵称（未登录时去登录）、我的勋章（有新勋章时带红点）、作战中心、我的游戏
 */
class MineFragment : BaseFragment() {
    private var honourRed = false

    override fun getLayoutId() = R.layout.fragment_mine

    override fun setListeners() {
        // Logged-in users open their own homepage, keyed by the uid from UserStore; everyone else
        // is sent to login instead.
        llUser.setOnClickListener {
            if (UserInforManager.getInstance().isLogin) {
                navigateWithBundle(MyHomepageDynamicActivity::class.java, bundleOf(ArmyConfig.ExtraKeys.parameter1 to UserStore.getInstance().uid))
            } else {
                UserInforManager.getInstance().login(activity)
            }
        }
        llMedal.setOnClickListener {
            // Unlike the user row, this row has no login check, so the medal list opens with
            // whatever uid UserStore holds.
            navigateWithBundle(ArmyMedalListActivity::class.java, bundleOf(ArmyConfig.ExtraKeys.toUid to UserStore.getInstance().uid))
        }
        tvTask.setOnClickListener { navigateTo(UserTaskActivity::class.java) }
        tvGame.setOnClickListener { navigateTo(GameDownloadActivity::class.java) }
    }

    override fun onResume() {
        super.onResume()
        val user = UserInforManager.getInstance().userInfo
        // The avatar and nickname are shown only when the login flag is set and userInfo is
        // non-null; otherwise the default head and the login prompt are shown.
        if (UserInforManager.getInstance().isLogin && user != null) {
            ivHead.loadImage(user.headPic, R.drawable.user_head_def)
            tvName.text = user.nickName
        } else {
            ivHead.setImageResource(R.drawable.user_head_def)
            tvName.setText(R.string.mine_login)
        }
        setHonourRed(honourRed)
    }

    override fun lazyLoad() {}

    fun setHonourRed(status: Boolean) {
        honourRed = status
        // The ?. lets this run before the view exists or after it is gone; the flag is still
        // stored and shown on the next onResume.
        vMedalDot?.visibility = if (status) View.VISIBLE else View.GONE
    }
}
