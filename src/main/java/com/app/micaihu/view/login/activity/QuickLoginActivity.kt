/*
 * Chooses how the user logs in and runs a one-key login through the ShanYan SDK. initData reads
 * forceLogin and installs the theme for the authorization page. If a previous user is stored, it
 * forwards to LastLoginActivity or PhoneLoginActivity; otherwise it calls startOneKeyAuth. Two SDK
 * listeners report whether the page opened and what the user did on it. A received token goes to
 * LoginPresenter.loginByToken, and the presenter answers through onTokenLogin. forceLogin changes
 * two things: a MilitaryDialog is shown over the page, and backing out finishes every activity
 * instead of this one. Every failure falls back to PhoneLoginActivity.
 */
package com.app.micaihu.view.login.activity

import android.os.Bundle
import android.widget.ProgressBar
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.view.login.contract.LoginContract
import com.app.micaihu.view.login.account.LoginPresenter
import com.app.micaihu.view.login.dialog.MilitaryDialog
import com.app.micaihu.view.login.finish.LoginActivityFinisher
import com.app.micaihu.view.login.shanyan.ShanYanUiConfigs
import app.ui.base.MvpActivity
import com.app.utils.user.UserStore
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.SPUtils
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.jeremyliao.liveeventbus.LiveEventBus

class QuickLoginActivity : MvpActivity<LoginContract.LoginView, LoginPresenter>(), LoginContract.LoginView {

    /**
     * Set only in initData. The SDK listeners, onTokenLogin and onBackPressed all read it later.
     */
    private var forceLogin = false
    /**
     * Launch arguments, forwarded unchanged to whichever login activity replaces this one. The
     * bundle stays empty if readArguments never runs.
     */
    var extras: Bundle = Bundle()

    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        extras = bundle
    }

    override fun initViews() {
    }

    override fun initData() {
        // getBoolean returns false when the key was never stored.
        forceLogin = SPUtils.getInstance().getBoolean(PrefKeys.forceLogin)

        // The theme is installed before openLoginAuth is called from startOneKeyAuth. The
        // forceLogin value passed here is the one read just above.
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().setAuthThemeConfig(ShanYanUiConfigs.createQuickLoginUi(
            hostContext, forceLogin
        ), null)

        val userStore = UserStore.getInstance()
        val userInfo = userStore.getLastUserInfo()
        // With no stored last user, one-key login is tried. A stored string that parses to a
        // UserInfor leads to LastLoginActivity. One that parses to null leads to
        // PhoneLoginActivity. In both cases this activity finishes at once.
        if (StringUtils.isEmpty(userInfo)) {
            startOneKeyAuth()
        } else {
            val inf = GsonUtils.fromJson<UserInfor?>(userInfo, UserInfor::class.java)
            if (inf != null) {
                openActivity(LastLoginActivity::class.java, extras)
            } else {
                openActivity(PhoneLoginActivity::class.java, extras)
            }
            finish()
        }
    }

    private fun startOneKeyAuth() {
        // The first listener reports whether the page opened. The second reports the user's action
        // on it.
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().openLoginAuth(
            false, object : OpenLoginAuthListener {
                override fun getOpenLoginAuthStatus(code: Int, result: String?) {
                    // 1000: the authorization page was opened
                    if (1000 == code) {
                        LogUtils.d("VVV", "拉起授权页成功： _code==$code   _result==$result")
                        if (forceLogin) {
                            // The dialog is built on this activity and shown 200 ms later on the
                            // UI thread.
                            ThreadUtils.runOnUiThreadDelayed(object : Runnable {
                                override fun run() {
                                    val dialog =
                                        MilitaryDialog(this@QuickLoginActivity)
                                    dialog.setOnChangeMilitaryListener(object :
                                        MilitaryDialog.MilitaryChangeListener {
                                        override fun onMilitarySelected(whichMilitary: Int) {
                                            // whichMilitary is treated as 1-based: choosing 1
                                            // shows armyNames[0], so the value must be at least 1.
                                            // A null sloganView skips the update.
                                            ShanYanUiConfigs.sloganView?.text =
                                                "欢迎来到示例应用" + ArmyConfig.armyNames[whichMilitary - 1]
                                        }
                                    })
                                    dialog.show()
                                }
                            }, 200)
                        }
                    } else {
                        LogUtils.d("VVV", "拉起授权页失败： _code==$code   _result==$result")
                        // The SDK page and listeners are released and PhoneLoginActivity opens.
                        // This activity finishes 200 ms later through a post on the progress bar.
                        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity()
                        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().removeAllListener()
                        openActivity(PhoneLoginActivity::class.java, extras)
                        findViewById<ProgressBar>(R.id.progressBar).postDelayed(
                            object : Runnable {
                                override fun run() {
                                    this@QuickLoginActivity.finish()
                                }
                            }, 200
                        )
                    }
                }
            },
            object : OneKeyLoginListener {
                override fun getOneKeyLoginStatus(code: Int, result: String?) {
                    // 1011: back pressed on the authorization page, 1000: token received
                    if (1011 == code) {
                        LogUtils.d("VVV", "用户点击授权页返回： _code==$code   _result==$result")
                        // Same exit as onBackPressed. With forceLogin the screen does not
                        // simply finish.
                        if (forceLogin) {
                            com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity()
                            com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().removeAllListener()
                            com.blankj.utilcode.util.ActivityUtils.finishAllActivities()
                        } else {
                            finish()
                        }
                    } else if (1000 == code) {
                        LogUtils.d("VVV", "用户点击登录获取token成功： _code==$code")
                        // The token is read from the JSON result, and the log prints "***" instead
                        // of its value. An empty or missing token opens PhoneLoginActivity without
                        // finishing this activity.
                        val token = JsonUtils.getString(result, "token")
                        LogUtils.d("token->" + (if (StringUtils.isEmpty(token)) "" else "***"))
                        if (StringUtils.isEmpty(token)) {
                            openActivity(PhoneLoginActivity::class.java, extras)
                        } else {
                            // The answer arrives in onTokenLogin.
                            mPresenter?.loginByToken(token)
                        }
                    } else {
                        LogUtils.d("VVV", "用户点击登录获取token失败： _code==$code   _result==$result")
                        // Same fallback as an open failure: phone login opens, then this activity
                        // finishes after 200 ms.
                        openActivity(PhoneLoginActivity::class.java, extras)
                        findViewById<ProgressBar>(R.id.progressBar).postDelayed(
                            object : Runnable {
                                override fun run() {
                                    this@QuickLoginActivity.finish()
                                }
                            },
                            200
                        )
                    }
                    // Runs after every branch, including 1000 while loginByToken is still pending.
                    com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity()
                    com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().removeAllListener()
                }
            })
    }

    /**
     * Follows the same steps as onThirdPartyLogin in PlatFormInfoActivity, with one difference: a
     * failed response only shows its message and keeps this activity open. A null result shows the
     * network-error toast.
     */
    override fun onTokenLogin(login: BaseBean<UserInfor>?) {
        if (null == login) {
            ToastUtils.showShort(this.getString(R.string.net_error))
            return
        }
        if (login.isSuccess()) {
            val userInfor = login.getData()
            if (userInfor != null) {
                UserInforManager.getInstance().setUserInfor(userInfor)
                UserInforManager.getInstance().saveUserInfor(userInfor)
                // onLoginSuccess receives false when forceLogin is set and true otherwise.
                if (forceLogin) {
                    UserInforManager.getInstance().onLoginSuccess(this@QuickLoginActivity, false)
                } else {
                    UserInforManager.getInstance().onLoginSuccess(this@QuickLoginActivity, true)
                }
                LiveEventBus.get<Boolean>("loginSuccess").post(true)

                val mobile = userInfor.mobile
                // An empty mobile opens BindPhoneActivity with showSkip set. finishLoginActivities
                // runs in both cases.
                if (mobile.isEmpty()) {
                    val bundle = Bundle()
                    bundle.putBoolean(ArmyConfig.ExtraKeys.showSkip, true)
                    this@QuickLoginActivity.openActivity(BindPhoneActivity::class.java, bundle)
                }
                LoginActivityFinisher.finishLoginActivities()
            }
        } else {
            ToastUtils.showShort(login.getMsg())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.login_first_activity
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    /**
     * With forceLogin, back releases the SDK page and listeners and then finishes every activity,
     * so no screen is left behind the login. Without it, the default back handling runs.
     */
    override fun onBackPressed() {
        if (forceLogin) {
            com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity()
            com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().removeAllListener()
            com.blankj.utilcode.util.ActivityUtils.finishAllActivities()
        } else {
            super.onBackPressed()
        }
    }
}
