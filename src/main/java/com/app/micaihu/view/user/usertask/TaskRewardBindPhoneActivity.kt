package com.app.micaihu.view.user.usertask

import android.widget.TextView
import app.ui.base.AppActivity
import com.app.micaihu.R
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.view.login.activity.BindPhoneActivity

/**
 * The bind-phone task: its reward, and binding through the login screens (login first when
 * nobody is signed in). A bound phone completes the task.
 */
class TaskRewardBindPhoneActivity : AppActivity() {

    override fun getLayoutId() = R.layout.usertask_bind_phone_activity

    override fun onResume() {
        super.onResume()
        val mobile = UserInforManager.getInstance().userInfor?.mobile
        val bind = findViewById<TextView>(R.id.tvBindPhone)
        bind.isEnabled = mobile.isNullOrEmpty()
        bind.setText(if (mobile.isNullOrEmpty()) R.string.task_bindphone_go else R.string.task_bindphone_done)
    }

    override fun initListeners() {
        findViewById<TextView>(R.id.tvBindPhone).setOnClickListener {
            if (UserInforManager.getInstance().isLogin) openActivity(BindPhoneActivity::class.java)
            else UserInforManager.getInstance().toLogin(this)
        }
    }
}
