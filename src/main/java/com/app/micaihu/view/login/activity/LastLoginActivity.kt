/*
 * Offers a one-tap login as the last signed-in account. initView parses the stored last-user JSON
 * and shows its avatar and nickname. The login button asks LoginPresenter for that uid's info, and
 * onThirdPartyLogin saves it, opens the main screen, posts loginSuccess and closes the login
 * screens. An account without a mobile also gets the phone-binding screen. The other-login button
 * hands the received arguments on to phone login.
 */
package com.app.micaihu.view.login.activity

import android.os.Bundle
import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.share.loadCircleImageRes
import com.app.micaihu.view.login.account.LoginPresenter
import com.app.micaihu.view.login.contract.LoginContract
import com.app.micaihu.view.login.finish.LoginActivityFinisher
import com.app.utils.user.UserStore
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.login_last_login_activity.*

/**
 * 上次登录的账号：一键再次登录，或换其他方式登录
 */
class LastLoginActivity : MvpActivity<LoginContract.LoginView, LoginPresenter>(), LoginContract.LoginView {

    /** Forwarded unchanged to the other login screen. */
    private var extras: Bundle = Bundle()
    // Null when the stored JSON yields no user. The avatar, the nickname and the login button then
    // do nothing.
    private var lastUser: UserInfor? = null

    override fun getLayoutId(): Int = R.layout.login_last_login_activity

    override fun createPresenter(): LoginPresenter = LoginPresenter()

    override fun readArguments(bundle: Bundle) {
        // The bundle is kept as received rather than copied into a new one.
        extras = bundle
    }

    override fun initView() {
        lastUser = GsonUtils.fromJson(UserStore.getInstance().getLastUserInfo(), UserInfor::class.java)
        lastUser?.let {
            ivHead.loadCircleImageRes(it.headPic, R.mipmap.image_default_round)
            tvNickName.text = it.nickName
        }
    }

    override fun initListeners() {
        ivBack.setOnClickListener { finish() }
        // The stored user is used only for its uid. Fresh user info is fetched instead of the
        // stored copy being reused.
        tvLogin.setOnClickListener { lastUser?.let { presenter?.fetchUserInfo(it.uid) } }
        tvOther.setOnClickListener {
            openActivity(PhoneLoginActivity::class.java, extras)
            // This screen finishes after opening phone login, so going back from there does not
            // return here.
            finish()
        }
    }

    // The presenter answers fetchUserInfo through onThirdPartyLogin.
    override fun onThirdPartyLogin(login: BaseBean<UserInfor>?) {
        if (login == null) {
            ToastUtils.showShort(getString(R.string.net_error))
        } else if (login.isSuccess()) {
            login.data?.also {
                UserInforManager.getInstance().saveLogin(it)
                // As in password login, the inverse of the stored forceLogin flag is passed, so an
                // unset flag passes true.
                UserInforManager.getInstance().toMain(this, !SPUtils.getInstance().getBoolean(PrefKeys.forceLogin))
                LiveEventBus.get<Boolean>("loginSuccess").post(true)
                // A null or empty mobile also opens phone binding with the showSkip flag set, in
                // addition to the main screen opened above.
                if (it.mobile.isNullOrEmpty()) {
                    val bundle = Bundle()
                    bundle.putBoolean(ArmyConfig.ExtraKeys.showSkip, true)
                    openActivity(BindPhoneActivity::class.java, bundle)
                }
                // Runs after every navigation above has been started.
                LoginActivityFinisher.finishLoginActivities()
            }
        } else {
            ToastUtils.showShort(login.msg)
        }
    }
}
