/*
 * Phone-number login screen that offers two ways in: requesting an SMS code for the typed number,
 * or signing in through QQ, WeChat or Weibo via UMShareAPI. The code request goes through the
 * presenter's sendVerifyCode and is answered in onCodeSent, which opens the code-entry screen on
 * success. Each platform button stores its choice in shareMedia before starting authorization, and
 * authListener.onComplete reads that field to pick which keys to take from the returned map before
 * calling presenter.loginByThirdParty, whose answer lands in onThirdPartyLogin. forceLogin, read
 * from preferences in initView, opens the branch picker on start, changes back navigation in both
 * the back button and onBackPressed, and picks the flag passed to toMain. onActivityResult
 * forwards results to UMShareAPI so authorization can report back.
 */
package com.app.micaihu.view.login.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.manager.AppConfigManager
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.login.contract.LoginContract
import com.app.micaihu.view.login.account.LoginPresenter
import com.app.micaihu.view.login.dialog.MilitaryDialog
import com.app.micaihu.view.login.finish.LoginActivityFinisher
import com.app.micaihu.view.login.shanyan.ShanYanUiConfigs
import com.app.micaihu.view.user.userinfo.activity.WebActivity
import com.app.utils.user.UserStore
import com.baidu.mobstat.StatService
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import app.ui.base.MvpActivity

class PhoneLoginActivity : MvpActivity<LoginContract.LoginView, LoginPresenter>(), LoginContract.LoginView {

    /**
     * Platform of the most recent third-party button press, read later by authListener.onComplete.
     * If it is still null when onComplete runs, all four login values stay empty strings.
     */
    private var shareMedia: SHARE_MEDIA? = null

    // Read from preferences in initView; when set, back navigation leaves the login flow
    // unless QuickLoginActivity is still in the stack, and the branch picker opens on start
    var forceLogin = false

    override fun createPresenter(): LoginPresenter = LoginPresenter()

    override fun getLayoutId(): Int = R.layout.login_phone_login_activity


    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Adds a top margin equal to the status bar height to the back button so it sits below the
        // bar.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<ImageView>(R.id.ivBack))
        forceLogin = SPUtils.getInstance().getBoolean(PrefKeys.forceLogin)

        // The stored branch is a 1-based number held as a string, so "3" selects armyNames[2]; an
        // empty value gives the plain welcome title.
        val army = UserStore.getInstance().getMilitary()
        if(!StringUtils.isEmpty(army)){
            findViewById<TextView>(R.id.tvTitle).text = "欢迎来到迷彩虎" + ArmyConfig.armyNames[army.toInt() - 1]
        }else{
            findViewById<TextView>(R.id.tvTitle).text = "欢迎来到迷彩虎"
        }

        // The selection updates this screen's title and also the slogan view held by
        // ShanYanUiConfigs; the safe call skips the slogan when that view is null.
        if (forceLogin) {
            val currentActivity = ActivityUtils.getTopActivity()
            val militaryDialog = MilitaryDialog(currentActivity)
            militaryDialog.setOnChangeMilitaryListener(object : MilitaryDialog.MilitaryChangeListener {
                @SuppressLint("SetTextI18n")
                override fun onMilitarySelected(index: Int) {
                    // The dialog index is 1-based like the stored value, so index 1 maps to
                    // armyNames[0].
                    ShanYanUiConfigs.sloganView?.text = "欢迎来到迷彩虎" + ArmyConfig.armyNames[index - 1]
                    // The lookup is typed nullable and called with ?. so a missing title view
                    // skips the update instead of throwing.
                    findViewById<TextView?>(R.id.tvTitle)?.text = "欢迎来到迷彩虎" + ArmyConfig.armyNames[index - 1]
                }
            })
            militaryDialog.show()
        }

    }

    override fun bindListeners() {
        //quit
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { v: View? ->
            if (forceLogin) {
                // Under forceLogin, finishing only this screen is allowed when QuickLoginActivity
                // is still in the stack to return to; otherwise every activity is finished rather
                // than revealing the screen underneath.
                if(ActivityUtils.isActivityExistsInStack(QuickLoginActivity::class.java)){
                    finish()
                }else{
                    ActivityUtils.finishAllActivities()
                }
            } else {
                // Normal mode
                finish()
            }
        }

        //switch to account login
        findViewById<TextView>(R.id.tvLoginAccount).setOnClickListener { v: View? ->
            openActivity(AccountLoginActivity::class.java)
        }

        //pick a military branch for the title
        findViewById<TextView>(R.id.tvChange).setOnClickListener { v: View? ->
            val currentActivity = ActivityUtils.getTopActivity()
            // Same picker as in initView, but opened on demand whatever the value of forceLogin.
            val militaryDialog = MilitaryDialog(currentActivity)
            militaryDialog.setOnChangeMilitaryListener(object : MilitaryDialog.MilitaryChangeListener {
                @SuppressLint("SetTextI18n")
                override fun onMilitarySelected(index: Int) {
                    ShanYanUiConfigs.sloganView?.text = "欢迎来到迷彩虎" + ArmyConfig.armyNames[index - 1]
                    findViewById<TextView?>(R.id.tvTitle)?.text = "欢迎来到迷彩虎" + ArmyConfig.armyNames[index - 1]
                }
            })
            militaryDialog.show()
        }

        //SMS Verification Login
        findViewById<TextView>(R.id.tvLoginCode).setOnClickListener { v: View? ->
            presenter?.sendVerifyCode(findViewById<EditText>(R.id.etPhone).text.toString(), "5")
        }

        // The code button is enabled only while the phone field is non-empty and the agreement box
        // is checked; this watcher and the checkbox listener below apply the same rule, so a
        // change to either input updates it. Length above zero is the only check made here.
        findViewById<EditText>(R.id.etPhone).addTextChangedListener(object : TextWatcher {
            // Only afterTextChanged does work; the other two methods exist because TextWatcher
            // requires them.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tvLoginCode).isEnabled = findViewById<EditText>(R.id.etPhone).text.toString().length > 0 && findViewById<CheckBox>(R.id.cbAgree).isChecked
            }

        })

        // Reads the checkbox state again instead of using isChecked, giving the same result as the
        // text watcher's rule.
        findViewById<CheckBox>(R.id.cbAgree).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.tvLoginCode).isEnabled = findViewById<EditText>(R.id.etPhone).text.toString().length > 0 && findViewById<CheckBox>(R.id.cbAgree).isChecked
        }

        //qq login
        findViewById<ImageView>(R.id.ivQQLogin).setOnClickListener { v: View? ->
            if (findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                // Set before the install check, so it changes even when authorization never
                // starts.
                shareMedia = SHARE_MEDIA.QQ

                // getPlatformInfo starts authorization asynchronously; the outcome arrives in
                // authListener, not as a return value.
                if (UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.QQ)) {
                    UMShareAPI.get(mActivity).getPlatformInfo(mActivity, shareMedia, authListener)
                } else {
                    ToastUtils.showShort("请先安装QQ客户端")
                }

            } else {
                ToastUtils.showShort("请勾选同意后再进行登录")
            }
        }

        //wechat login
        findViewById<ImageView>(R.id.ivWxLogin).setOnClickListener { v: View? ->
            if (findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                val shareAPI = UMShareAPI.get(mActivity)
                // Both analytics calls fire as soon as the button is pressed, before the install
                // check and before any authorization result.
                StatService.onEvent(mActivity, "login_weixin", "成功", 1)
                EventTracker.track("login_weixin", "成功")

                shareMedia = SHARE_MEDIA.WEIXIN
                if (shareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                    shareAPI.getPlatformInfo(mActivity, shareMedia, authListener)
                } else {
                    // When the client is missing, a second event is logged under the same key with
                    // a different label.
                    EventTracker.track("login_weixin", "请先安装微信客户端")

                    StatService.onEvent(mActivity, "login_weixin", "请先安装微信客户端", 1)
                    ToastUtils.showShort("请先安装微信客户端")
                }
            } else {
                ToastUtils.showShort("请勾选同意后再进行登录")

            }
        }

        //Login for Weibo
        findViewById<ImageView>(R.id.ivSinaLogin).setOnClickListener { v: View? ->
            if (findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                val shareAPI = UMShareAPI.get(mActivity)
                StatService.onEvent(mActivity, "login_sina", "成功", 1)
                EventTracker.track("login_sina", "成功")

                // Unlike the WeChat branch, a missing Weibo client only shows a toast and logs no
                // extra event.
                shareMedia = SHARE_MEDIA.SINA
                if (shareAPI.isInstall(mActivity, SHARE_MEDIA.SINA)) {
                    shareAPI.getPlatformInfo(mActivity, shareMedia, authListener)
                } else {
                    ToastUtils.showShort("请先安装微博客户端")
                }
            } else {
                ToastUtils.showShort("请勾选同意后再进行登录")

            }
        }

        //Click on the user agreement
        findViewById<TextView>(R.id.tvUserProtocol).setOnClickListener { v: View? ->
            val appConfig = AppConfigManager.getInstance()
            // The agreement URL comes from the app config preferences with an empty-string default
            // and is passed to WebActivity under ArmyConfig.ExtraKeys.url.
            val url = appConfig.getPrefs().getString(PrefKeys.userAgreementUrl, "")
            val bundle = Bundle()
            bundle.putString(ArmyConfig.ExtraKeys.url, url)
            openActivityWithBundle(WebActivity::class.java, bundle)
        }
        //Privacy Policy Click
        findViewById<TextView>(R.id.tvPrivacyProtocol).setOnClickListener { v: View? ->
            val appConfig = AppConfigManager.getInstance()
            val url = appConfig.getPrefs().getString(PrefKeys.privateAgreementUrl, "")
            val bundle = Bundle()
            bundle.putString(ArmyConfig.ExtraKeys.url, url)
            openActivityWithBundle(WebActivity::class.java, bundle)

        }
    }


    /**
     * Answers sendVerifyCode. Null means no response and shows the network error text, success
     * opens PhoneCodeActivity, and anything else shows the server message. The phone passed on is
     * read from the field now, not at request time, so an edit made while waiting changes what is
     * sent.
     */
    override fun onCodeSent(result: BaseBean<Any>?) {
        hideLoading()
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
        } else if (result.isSuccess()) {
            val bundle = Bundle()
            bundle.putString(ArmyConfig.ExtraKeys.phone, findViewById<EditText>(R.id.etPhone).text.toString())
            openActivityWithBundle(PhoneCodeActivity::class.java, bundle)
        } else {
            ToastUtils.showShort(result.msg)
        }
    }

    /**
     * Answers loginByThirdParty. On success the user is saved, routed via toMain (flag false under
     * forceLogin, true otherwise), announced on the bus, sent to BindPhoneActivity if no mobile is
     * stored, and the login activities are finished last. A success with null data does nothing
     * and shows no message.
     */
    override fun onThirdPartyLogin(login: BaseBean<UserInfor>?) {
        if (login == null) {
            ToastUtils.showShort(getString(R.string.net_error))
        } else if (login.isSuccess()) {
            login.data?.also {
                UserInforManager.getInstance().saveUserInfor(it)
                UserInforManager.getInstance().saveLogin(it)
                if(forceLogin) {
                    UserInforManager.getInstance().toMain(this, false)
                }else{
                    UserInforManager.getInstance().toMain(this, true)
                }
                // Observers of the "loginSuccess" key on LiveEventBus receive true after the user
                // has been saved.
                LiveEventBus.get<Boolean>("loginSuccess").post(true)
                // An empty mobile opens BindPhoneActivity with showSkip set to true; it is started
                // after toMain and before the login activities are finished.
                if(it.getMobile().isEmpty()){
                    val bundle = Bundle()
                    bundle.putBoolean(ArmyConfig.ExtraKeys.showSkip,true)
                    openActivityWithBundle(BindPhoneActivity::class.java,bundle)
                }
                LoginActivityFinisher.finishLoginActivities()
            }
        } else {
            ToastUtils.showShort(login.msg)
        }
    }


    // #region Third-party login
    private val authListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
            LogUtils.d(logTag, "platform onStart()$platform")

        }

        // Maps the platform map by shareMedia. QQ ("2") and WeChat ("1") read openid, screen_name
        // and profile_image_url, while Weibo ("4") reads id, screen_name and cover_image_phone. A
        // key missing from the map yields null, which is passed on unchanged.
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            LogUtils.d(logTag, "platform onComplete()$platform  ${data.toString()}")

            var openId: String? = ""
            var nickname: String? = ""
            var headimgurl: String? = ""
            var loginType: String? = ""
            if (shareMedia != null) {
                when (shareMedia) {
                    SHARE_MEDIA.QQ -> {
                        loginType = "2"
                        openId = data.get("openid")
                        nickname = data.get("screen_name")
                        headimgurl = data.get("profile_image_url")
                    }

                    SHARE_MEDIA.WEIXIN -> {
                        loginType = "1"
                        openId = data.get("openid")
                        nickname = data.get("screen_name")
                        headimgurl = data.get("profile_image_url")
                    }

                    SHARE_MEDIA.SINA -> {
                        loginType = "4"
                        openId = data.get("id")
                        nickname = data.get("screen_name")
                        headimgurl = data.get("cover_image_phone")
                    }

                    else -> {
                        // Any other platform sends empty strings, which is also the result when
                        // shareMedia is null.
                        loginType = ""
                        openId = ""
                        nickname = ""
                        headimgurl = ""
                    }
                }
            }

            // Uses the outer activity's presenter; if it is null the login request is skipped
            // silently.
            this@PhoneLoginActivity.presenter?.loginByThirdParty(openId, nickname, headimgurl, loginType)
        }

        // Errors are only logged, so the user gets no message and can press a login button again.
        override fun onError(platform: SHARE_MEDIA, action: Int, throwable: Throwable) {
            LogUtils.d(logTag, "platform onError()$platform  $action   $throwable")

        }

        // Cancellation is likewise only logged and leaves shareMedia set to the last platform.
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            LogUtils.d(logTag, "platform onCancel()$platform  $action  ")
        }

    }
    // #endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Platforms that finish authorization through an activity result report to authListener
        // only after this forwarding.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Mirrors the back button rule under forceLogin, but uses super.onBackPressed where the button
     * calls finish().
     */
    override fun onBackPressed() {
        if (forceLogin) {
            if(ActivityUtils.isActivityExistsInStack(QuickLoginActivity::class.java)){
                super.onBackPressed()
            }else{
                ActivityUtils.finishAllActivities()
            }
        } else {
            super.onBackPressed()
        }
    }
}
