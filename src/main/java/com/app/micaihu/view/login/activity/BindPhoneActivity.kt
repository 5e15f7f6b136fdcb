/*
 * Runs the bind-phone step through the ShanYan one-key login SDK. initData applies an auth-page UI
 * built from the fromLogin flag, then opens the SDK's authorization page. If the page fails to
 * open or no token is obtained, the flow falls back to BindPhoneByCodeActivity. A token is handed
 * to the presenter's bindMobileByToken. Presenter results come back through the LoginView
 * callbacks: success closes the bind-phone activities through LoginActivityFinisher, and conflict
 * data opens AccountConflictDialog, whose choice is sent back as mergeAccounts.
 */
package com.app.micaihu.view.login.activity

import android.os.Bundle
import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.view.bean.AccountConflict
import com.app.micaihu.view.login.account.LoginPresenter
import com.app.micaihu.view.login.contract.LoginContract
import com.app.micaihu.view.login.dialog.AccountConflictDialog
import com.app.micaihu.view.login.finish.LoginActivityFinisher
import com.app.micaihu.view.login.shanyan.ShanYanUiConfigs
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.JsonUtils
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.login_first_activity.*

/**
 * 绑定手机号（一键登录授权）
 */
class BindPhoneActivity : MvpActivity<LoginContract.LoginView, LoginPresenter>(), LoginContract.LoginView {

    // Set only from extras. getBoolean yields false when the showSkip key is absent, and the value
    // is used only to build the auth-page UI in initData.
    private var fromLogin: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.login_first_activity
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun initListeners() {
    }


    override fun readExtras(extras: Bundle) {
        fromLogin = extras.getBoolean(ArmyConfig.ExtraKeys.showSkip)
    }

    // A null result closes the bind-phone flow. On success, the user is saved and marked logged
    // in before loginSuccess is posted, so observers see the stored user. The flow still closes on
    // success when data is null. The server message is toasted for every non-null result, success
    // or not.
    override fun onUserInfoLoaded(result: BaseBean<UserInfor>?) {
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            LoginActivityFinisher.finishBindPhoneActivities()
        } else {
            // A failed result leaves every activity open and only shows the toast below.
            if (result.isSuccess()) {
                result.data?.let {
                    UserInforManager.getInstance().saveUserInfo(it)
                    UserInforManager.getInstance().setLoginState(this, true)
                    LiveEventBus.get<Boolean>("loginSuccess").post(true)
                }
                LoginActivityFinisher.finishBindPhoneActivities()
            }
            ToastUtils.showShort(result.msg)
        }
    }

    override fun initData() {
        val uiConfig = ShanYanUiConfigs.createBindPhoneUi(activity, fromLogin)
        // The theme is registered here, before startOneKeyLogin opens the page, so the page opens
        // with this UI.
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfig, null)
        startOneKeyLogin()
    }

    private fun startOneKeyLogin() {
        // The first listener reports whether the auth page opened. The second reports what the
        // user did on it.
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().openLoginAuth(false, object : OpenLoginAuthListener {
            override fun getOpenLoginAuthStatus(_code: Int, _result: String) {
                // Only code 1000 counts as opened. Any other code tears down the SDK page and its
                // listeners and switches to code entry.
                if (1000 == _code) {
                    LogUtils.d("VVV", "拉起授权页成功： _code==$_code" + "   _result==$_result")
                } else {
                    LogUtils.d("VVV", "拉起授权页失败： _code==$_code" + "   _result==$_result")
                    com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity()
                    com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().removeAllListener()
                    launchActivity(BindPhoneByCodeActivity::class.java)
                    // finish is posted 200 ms later on progressBar's handler, so this activity
                    // closes after the launch of BindPhoneByCodeActivity has been issued.
                    progressBar.postDelayed(object : Runnable {
                        override fun run() {
                            finish()
                        }
                    }, 200)
                }
            }
        }, object : OneKeyLoginListener {
            override fun getOneKeyLoginStatus(_code: Int, _result: String) {
                // 1011 is logged as the user leaving the auth page. Only this activity finishes,
                // not the set closed by LoginActivityFinisher.
                if (1011 == _code) {
                    LogUtils.d("VVV", "用户点击授权页返回： _code==$_code" + "   _result==$_result")
                    finish()
                } else if (1000 == _code) {
                    LogUtils.d("VVV", "用户点击登录获取token成功： _code==$_code" + "   _result==$_result")
                    // The token is read from the "token" field of the result. When StringUtils.isEmpty(token) is
                    // true, code entry is opened instead of calling bindMobileByToken.
                    val token = JsonUtils.getString(_result, "token")
                    LogUtils.d("token->$token")
                    if (StringUtils.isEmpty(token)) {
                        // Unlike the failure branch below, this path does not finish this
                        // activity.
                        launchActivity(BindPhoneByCodeActivity::class.java)
                    } else {
                        // The outcome arrives later through a LoginView callback. Because of the
                        // null-safe call, a null presenter drops the token without any message.
                        presenter?.bindMobileByToken(token)
                    }
                } else {
                    LogUtils.d("VVV", "用户点击登录获取token失败： _code==$_code" + "   _result==$_result")
                    launchActivity(BindPhoneByCodeActivity::class.java)
                    progressBar.postDelayed(object : Runnable {
                        override fun run() {
                            finish()
                        }
                    }, 200)
                }
                // This runs after every branch, including 1011, so the SDK page and both listeners
                // are released once any login status arrives.
                com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity()
                com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().removeAllListener()
            }
        })
    }

    // Success closes the bind-phone flow. A failure without conflict data only toasts the
    // message. A failure with conflict data opens a dialog to choose the master account.
    override fun onAccountConflict(result: BaseBean<AccountConflict>?) {
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            return
        }
        if (result.isSuccess()) {
            LoginActivityFinisher.finishBindPhoneActivities()
            return
        } else {
            val conflict = result.data
            if (null == conflict) {
                ToastUtils.showShort(result.msg)
                return
            }
            // The dialog is given the conflict, and the listener below reads both uids from that
            // same object when a choice is made.
            val dialog = AccountConflictDialog(activity, conflict)
            dialog.show()
            dialog.setOnSelectListener(object : AccountConflictDialog.ConflictListener {
                override fun onSelect(currentSelect: Boolean) {
                    // A null user or uid becomes an empty string and is still passed to
                    // mergeAccounts.
                    val currentUid: String = conflict.currentUser?.uid ?: ""
                    val clashUid: String = conflict.clashUser?.uid ?: ""
                    val master: String
                    val slave: String
                    // For example, with current uid A and clash uid B, choosing the current
                    // account sends mergeAccounts(A, B), and choosing the other sends
                    // mergeAccounts(B, A).
                    if (currentSelect) {
                        master = currentUid
                        slave = clashUid
                    } else {
                        master = clashUid
                        slave = currentUid
                    }
                    presenter?.mergeAccounts(master, slave)
                }

                override fun onCancel() {
                    // Cancelling closes only this activity and requests no merge.
                    finish()
                }
            })
        }
    }

}
