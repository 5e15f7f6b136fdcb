/*
 * Runs the code-entry step of phone login: it shows the number from its arguments, runs a
 * 60-second resend countdown on the code button and passes a completed four-digit code to
 * LoginPresenter.loginByCode. The presenter answers through onCodeLogin, which either stores the
 * user and closes the login screens or resets the button so a new code can be requested. The
 * button's enabled flag decides whether startCountdown also asks the presenter to send a code, so
 * callers set it before calling. One field holds the countdown so each restart, failure and
 * onDestroy can cancel it.
 */
package com.app.micaihu.view.login.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.manager.AppConfigManager
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.view.login.contract.LoginContract
import com.app.micaihu.view.login.account.LoginPresenter
import com.app.micaihu.view.login.finish.LoginActivityFinisher
import com.app.micaihu.view.user.userinfo.activity.WebActivity
import com.app.utils.user.UserStore
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.BarUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tuo.customview.VerificationCodeView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 验证码登录页面
 *
 * 该Activity允许用户通过手机号接收验证码进行登录。它处理验证码的发送，
 * 验证码输入验证以及将登录信息保存到UserInforManager。
 * 该Activity是调用LoginContract.LoginView接口与LoginPresenter配合工作，
 * 处理验证码发送与验证。
 *
 */
@SuppressLint("CheckResult")
class PhoneCodeActivity : MvpActivity<LoginContract.LoginView, LoginPresenter>(), LoginContract.LoginView {
    /** 手机号码 */
    var phone: String = ""
    /** 倒计时订阅 */
    private var countdownDisposable: Disposable? = null

    override fun getLayoutId(): Int = R.layout.login_phone_code_activity

    override fun createPresenter(): LoginPresenter = LoginPresenter()

    override fun readArguments(bundle: Bundle) {
        // Falls back to an empty string when the extra is absent, so phone is never null.
        phone = bundle.getString(ArmyConfig.ExtraKeys.phone, "")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent only replaces the number and its label; the running countdown is left as it
        // is and no code is requested.
        intent?.extras?.let { ext ->
            phone = ext.getString(ArmyConfig.ExtraKeys.phone, "")
            findViewById<TextView>(R.id.tvPhone).text = phone
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val btn = findViewById<ImageView>(R.id.ivBack)
        BarUtils.addMarginTopEqualStatusBarHeight(btn)

        // 根据军种显示不同标题
        val armyCode = UserStore.getInstance().getMilitary()
        if (StringUtils.isEmpty(armyCode)) {
            findViewById<TextView>(R.id.tvTitle).text = "欢迎来到云雀"
        } else {
            // The stored code is parsed as a number and shifted to a zero-based index, so a code
            // of "3" picks armyNames[2].
            findViewById<TextView>(R.id.tvTitle).text = "欢迎来到云雀${ArmyConfig.armyNames[armyCode.toInt() - 1]}"
        }

        // 显示手机号
        findViewById<TextView>(R.id.tvPhone).text = phone

        // 禁用重发按钮，开始倒计时
        findViewById<TextView>(R.id.tvLoginCode).isEnabled = false
        // The button was just disabled, so this first countdown does not call sendVerifyCode; only
        // a tap on the enabled button does.
        startCountdown()

        // 延时自动弹出键盘
        findViewById<TextView>(R.id.tvPhone).postDelayed({
            // Runs 500 ms later on the main thread, after initView has returned.
            KeyboardUtils.showSoftInput(findViewById<VerificationCodeView>(R.id.verificationCodeView).editText)
        }, 500)
    }

    override fun initListeners() {
        // 返回
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }

        // 重发验证码
        findViewById<TextView>(R.id.tvLoginCode).setOnClickListener {
            // startCountdown runs while the button is still enabled, which is what makes it send a
            // new code; disabling first would skip the request.
            startCountdown()
            findViewById<TextView>(R.id.tvLoginCode).isEnabled = false
        }

        // 验证码输入完成自动登录
        findViewById<VerificationCodeView>(R.id.verificationCodeView).setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun inputComplete() {
                val code = findViewById<VerificationCodeView>(R.id.verificationCodeView).inputContent
                // Only a full four-character entry is sent; shorter input is ignored.
                if (code.length == 4) presenter?.loginByCode(phone, code)
            }

            override fun deleteContent() {
                // Do nothing
            }
        })

        // 协议
        findViewById<TextView>(R.id.tvUserProtocol).setOnClickListener {
            // 跳转用户注册协议
            val url = AppConfigManager.getInstance().prefs.getString(PrefKeys.userAgreementUrl, "")
            val bundle = Bundle().apply {
                putString(ArmyConfig.ExtraKeys.url, url)
            }
            // An absent agreement URL key passes an empty string to WebActivity.
            openActivity(WebActivity::class.java, bundle)
        }
        findViewById<TextView>(R.id.tvPrivacyProtocol).setOnClickListener {
            // 跳转隐私协议
            val privacyUrl = AppConfigManager.getInstance().prefs.getString(PrefKeys.privateAgreementUrl, "")
            val bundle = Bundle().apply {
                putString(ArmyConfig.ExtraKeys.url, privacyUrl)
            }
            openActivity(WebActivity::class.java, bundle)
        }
    }

    @SuppressLint("AutoDispose")
    private fun startCountdown() {
        // True when the user tapped resend, false on the first countdown started from initView.
        if (findViewById<TextView>(R.id.tvLoginCode).isEnabled) {
            presenter?.sendVerifyCode(phone, "5")
        }

        countdownDisposable?.dispose()
        // Emits 1 to 60, the first at once and then one per second, so the label reads 59s on the
        // first tick and 0s on the last before completion re-enables the button; the earlier timer
        // is disposed first so two never write the label.
        countdownDisposable = Flowable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext{ i ->
                enableTvLoginCode(false)
                setTvLoginCodeText(((60 - i).toString() + "s后重新获取"))
            }
            .doOnComplete {
                enableTvLoginCode(true)
                setTvLoginCodeText("获取验证码")
            }
            .subscribe()
    }

    private fun enableTvLoginCode(enable: Boolean) {
        findViewById<TextView>(R.id.tvLoginCode).isEnabled = enable
    }

    private fun setTvLoginCodeText(text: String?) {
        findViewById<TextView>(R.id.tvLoginCode).text = text
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so no tick or completion touches this activity's views after it is
        // destroyed.
        countdownDisposable?.dispose()
    }

    override fun onCodeLogin(response: BaseBean<UserInfor>?) {
        if (response == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            // A null response counts as a network failure: the countdown is cancelled and the
            // button reset at once so another code can be requested.
            countdownDisposable?.dispose()
            enableTvLoginCode(true)
            setTvLoginCodeText("获取验证码")
            return
        }
        if (response.isSuccess) {
            // A successful response without data does nothing: no save, no navigation and no
            // button reset.
            response.data?.let { userInfo ->
                val uManager = UserInforManager.getInstance()
                uManager.saveUserInfor(userInfo)
                uManager.cacheUserInfor(userInfo)
                uManager.setLoggedIn(this, true)
                // Posted only after the user is saved, cached and flagged as logged in.
                LiveEventBus.get<Boolean>("loginSuccess").post(true)

                // 验证码登录成功后检查手机号，没绑定则跳转绑定界面
                if (userInfo.getMobile().isEmpty()) {
                    val bindBundle = Bundle().apply {
                        putBoolean(ArmyConfig.ExtraKeys.showSkip, true)
                    }
                    // Users without a mobile number are sent to binding with a skip option, opened
                    // before the login screens are closed.
                    openActivity(BindPhoneActivity::class.java, bindBundle)
                }
                // 统一关闭所有登录相关页面
                LoginActivityFinisher.finishLoginActivities()
            }
        } else {
            // A rejected login shows the server's message and resets the resend button as in the
            // null case.
            ToastUtils.showShort(response.msg)
            countdownDisposable?.dispose()
            enableTvLoginCode(true)
            setTvLoginCodeText("获取验证码")
        }
    }
}
