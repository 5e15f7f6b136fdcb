/*
 * Login screen for a phone number and password. The login button passes the typed phone and
 * password to LoginPresenter. On success onThirdPartyLogin saves the user, opens the main screen,
 * posts the loginSuccess event and closes the login screens.
 */
package com.app.micaihu.view.login.activity

import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.view.login.account.LoginPresenter
import com.app.micaihu.view.login.contract.LoginContract
import com.app.micaihu.view.login.finish.LoginActivityFinisher
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.login_account_login_activity.*

/**
 * 账号密码登录
 */
class AccountLoginActivity : MvpActivity<LoginContract.LoginView, LoginPresenter>(), LoginContract.LoginView {

    override fun getLayoutId(): Int = R.layout.login_account_login_activity

    override fun createPresenter(): LoginPresenter = LoginPresenter()

    override fun initListeners() {
        ivBack.setOnClickListener { finish() }
        tvLogin.setOnClickListener {
            // Both fields are sent as typed. Nothing here checks for empty input.
            presenter?.loginByPassword(etPhone.text.toString(), etPassWord.text.toString())
        }
        tvForget.setOnClickListener { openActivity(ForgetPasswordActivity::class.java) }
    }

    // The presenter answers a password login through onThirdPartyLogin.
    override fun onThirdPartyLogin(login: BaseBean<UserInfor>?) {
        if (login == null) {
            ToastUtils.showShort(getString(R.string.net_error))
        } else if (login.isSuccess()) {
            // A successful result whose data is null does nothing: no message and no navigation.
            login.data?.also {
                UserInforManager.getInstance().saveLogin(it)
                // The second argument is the inverse of the stored forceLogin flag. An unset flag
                // reads as false, so true is passed.
                UserInforManager.getInstance().toMain(this, !SPUtils.getInstance().getBoolean(PrefKeys.forceLogin))
                LiveEventBus.get<Boolean>("loginSuccess").post(true)
                LoginActivityFinisher.finishLoginActivities()
            }
        } else {
            // On failure the message from the result is shown, and the screen stays open so the
            // user can retry.
            ToastUtils.showShort(login.msg)
        }
    }
}
