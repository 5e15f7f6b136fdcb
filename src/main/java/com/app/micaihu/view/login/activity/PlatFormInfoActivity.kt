/*
 * Signs the user in through a third-party platform chosen by the caller. readArguments stores the
 * platform from the launch bundle, and initData checks that the matching client app is installed
 * before asking UMShareAPI for the user's profile. authListener turns the returned map into uid,
 * nickname, avatar and a source code, and passes them to LoginPresenter.loginByThirdParty. The
 * presenter answers through onThirdPartyLogin, which stores the user, posts loginSuccess and
 * closes the login screens. onActivityResult hands results back to UMShareAPI so the SDK can reach
 * authListener.
 */
package com.app.micaihu.view.login.activity

import android.content.Intent
import android.os.Bundle
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.login.contract.LoginContract
import com.app.micaihu.view.login.account.LoginPresenter
import com.app.micaihu.view.login.finish.LoginActivityFinisher
import com.app.utils.common.ToastUtils2
import app.ui.base.MvpActivity
import com.baidu.mobstat.StatService
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class PlatFormInfoActivity : MvpActivity<LoginContract.LoginView, LoginPresenter>(), LoginContract.LoginView {
    /**
     * Platform picked by the caller, and null when the extra is absent. authListener reads this
     * field rather than its own share_media argument to choose the map keys.
     */
    private var shareMedia: SHARE_MEDIA? = null

    override fun readArguments(bundle: Bundle) {
        // The nullable cast lets a missing extra become null, and initData then closes the screen.
        shareMedia = bundle.getSerializable(ArmyConfig.ExtraKeys.name) as SHARE_MEDIA?
    }

    override fun initViews() {
    }

    override fun initData() {
        // Without a platform there is nothing to authorize, so the activity closes before
        // UMShareAPI is touched.
        if (shareMedia == null) {
            finish()
            return
        }

        val api: UMShareAPI = UMShareAPI.get(hostContext)
        // Each branch logs "成功" to both trackers before the install check, so that event is
        // recorded even when the client is missing. Platforms other than QQ, WEIXIN and SINA reach
        // the empty else branch and start no request.
        when (shareMedia) {
            SHARE_MEDIA.QQ -> {
                EventTracker.onEvent("login_qq", "成功")
                StatService.onEvent(hostContext, "login_qq", "成功", 1)
                // Only an installed client gets getPlatformInfo. Otherwise a toast is shown, and
                // the activity stays open with no request pending.
                if (api.isInstall(hostContext, SHARE_MEDIA.QQ)) {
                    api.getPlatformInfo(hostContext, shareMedia, authListener)
                } else {
                    StatService.onEvent(hostContext, "login_qq", "请先安装QQ客户端", 1)
                    EventTracker.onEvent("login_qq", "请先安装QQ客户端")
                    ToastUtils2.show("请先安装QQ客户端")
                }
            }

            SHARE_MEDIA.WEIXIN -> {
                StatService.onEvent(hostContext, "login_weixin", "成功", 1)
                EventTracker.onEvent("login_weixin", "成功")
                if (api.isInstall(hostContext, SHARE_MEDIA.WEIXIN)) {
                    api.getPlatformInfo(hostContext, shareMedia, authListener)
                } else {
                    EventTracker.onEvent("login_weixin", "请先安装微信客户端")
                    StatService.onEvent(hostContext, "login_weixin", "请先安装微信客户端", 1)
                    ToastUtils2.show("请先安装微信客户端")
                }
            }

            SHARE_MEDIA.SINA -> {
                StatService.onEvent(hostContext, "login_sina", "成功", 1)
                EventTracker.onEvent("login_sina", "成功")
                if (api.isInstall(hostContext, SHARE_MEDIA.SINA)) {
                    api.getPlatformInfo(hostContext, shareMedia, authListener)
                } else {
                    EventTracker.onEvent("login_sina", "请先安装微博客户端")
                    StatService.onEvent(hostContext, "login_sina", "请先安装微博客户端", 1)
                    ToastUtils2.show("请先安装微博客户端")
                }
            }

            else -> {}
        }
    }

    /**
     * Initialized with the activity, so it already exists when initData passes it to
     * getPlatformInfo. onError and onCancel only log, so the user stays on this screen with no
     * message.
     */
    private val authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(share_media: SHARE_MEDIA) {
            LogUtils.d(pageName, "platform onStart()" + share_media)
        }

        override fun onComplete(
            share_media: SHARE_MEDIA,
            code: Int,
            map: Map<String?, String?>
        ) {
            // only the keys are logged, the values carry the platform's tokens
            LogUtils.d(pageName, "platform onComplete()" + share_media + "  " + map.keys.toString())
            // Defaults are empty strings. A key missing from the map replaces a default with null,
            // because a map lookup returns null for an absent key.
            var nickname: String? = ""
            var avatar: String? = ""
            var uid: String? = ""
            var fromType: String? = ""

            if (shareMedia != null) {
                // The platforms name their fields differently: SINA reads "id" and
                // "cover_image_phone", while QQ and WEIXIN read "openid" and "profile_image_url".
                // The fromType constants are passed to the presenter unchanged.
                when (shareMedia!!) {
                    SHARE_MEDIA.QQ -> {
                        nickname = map["screen_name"]
                        avatar = map["profile_image_url"]
                        uid = map["openid"]
                        fromType = "2"
                    }

                    SHARE_MEDIA.WEIXIN -> {
                        uid = map["openid"]
                        nickname = map["screen_name"]
                        avatar = map["profile_image_url"]
                        fromType = "1"
                    }

                    SHARE_MEDIA.SINA -> {
                        uid = map["id"]
                        nickname = map["screen_name"]
                        avatar = map["cover_image_phone"]
                        fromType = "4"
                    }

                    else -> {}
                }
            }

            // For any other platform all four values stay "" and are still sent. The answer comes
            // back through onThirdPartyLogin.
            mPresenter?.loginByThirdParty(uid, nickname, avatar, fromType)
        }

        override fun onError(
            share_media: SHARE_MEDIA,
            code: Int,
            throwable: Throwable
        ) {
            LogUtils.d(pageName, "platform onError()" + share_media + "  " + code + "   " + throwable)
        }

        override fun onCancel(share_media: SHARE_MEDIA, code: Int) {
            LogUtils.d(pageName, "platform onCancel()" + share_media + "  " + code + "  ")
        }
    }

    /**
     * A null result is treated as a network error. Only a toast appears and the activity stays
     * open.
     */
    public override fun onThirdPartyLogin(login: BaseBean<UserInfor>?) {
        if (null == login) {
            ToastUtils.showShort(this.getString(R.string.net_error))
            return
        }

        // A success that carries null data does nothing further.
        if (login.isSuccess()) {
            val userInfor = login.data
            if (userInfor != null) {
                // The user is set in memory and persisted before onLoginSuccess runs and
                // loginSuccess is posted.
                UserInforManager.getInstance().setUserInfor(userInfor)
                UserInforManager.getInstance().saveUserInfor(userInfor)
                UserInforManager.getInstance().onLoginSuccess(this@PlatFormInfoActivity, true)
                LiveEventBus.get<Boolean>("loginSuccess").post(true)

                val mobile = userInfor.mobile
                // An empty mobile opens BindPhoneActivity with showSkip before
                // LoginActivityFinisher.finishLoginActivities() runs.
                if (mobile.isEmpty()) {
                    val bundle = Bundle()
                    bundle.putBoolean(ArmyConfig.ExtraKeys.showSkip, true)
                    this@PlatFormInfoActivity.openActivity(BindPhoneActivity::class.java, bundle)
                }
                LoginActivityFinisher.finishLoginActivities()
            }
        } else {
            // On failure the screen closes first, and then the server message is shown through
            // ToastUtils2.
            finish()
            ToastUtils2.showMessage(login.getMsg())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.login_first_activity
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    /**
     * The platform client returns its authorization result here, and UMShareAPI needs it to call
     * authListener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
