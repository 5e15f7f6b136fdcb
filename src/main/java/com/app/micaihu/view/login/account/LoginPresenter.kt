/*
 * Runs the login screen's account requests: password, captcha, token and third-party login,
 * captcha sending, mobile checks, password reset, mobile and third-party binding, user lookup and
 * account merging. Each method fills a ParamsMap from its arguments plus device and user data read
 * from AppTools and UserStore. It then signs the map with RequestSigner and hands the matching
 * AppService call to the inherited execute, together with a ResultCallback. Results reach the
 * screen only through the attached view, and every view call is a safe call, so it is skipped when
 * no view is attached. On failure the view first gets its result callback with null, then
 * hideLoading, then onError with the throwable.
 */
package com.app.micaihu.view.login.account

import app.mvp.BasePresenter
import app.rx.ResultCallback
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.share.ParamsMap
import com.app.micaihu.utils.RequestSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.view.bean.AccountConflict
import com.app.micaihu.view.login.contract.LoginContract
import com.app.utils.tools.AppTools
import com.app.utils.user.UserStore

/**
 * LoginPresenter
 * 登录流程展示
 */
class LoginPresenter : BasePresenter<LoginContract.LoginView>(), LoginContract.LoginPresenter {

    /**
     * 第三方账号openid登录
     */
    override fun loginByThirdParty(openId: String?,
                         nickName: String?,
                         headPic: String?,
                         fromType: String?) {
        // The loading indicator is shown before the request is built, and both callback branches
        // below hide it again.
        getView()?.showLoading()

        // openId, nickName and headPic are nullable and go into the map as they are, while
        // thirdInfo is sent as an empty field rather than left out.
        val params = ParamsMap()
        params["nickname"] = nickName
        params["openid"] = openId
        params["avatar"] = headPic
        params["fromType"] = fromType
        params["thirdInfo"] = ""
        params["imei"] = AppTools.getImei()
        // type is the fixed string "1" here, not a caller argument.
        params["type"] = "1"
        params["version"] = AppTools.getVersion()
        // military is added only when UserStore holds a non-empty value; with an empty string the
        // key is left out of the map entirely instead of being sent blank.
        if (UserStore.getInstance().getMilitary().isNotEmpty()) {
            params["military"] = UserStore.getInstance().getMilitary()
        }
        // Signing happens after the last field is put, so the signer receives the complete set of
        // parameters for this request.
        RequestSigner.sign(params)

        // execute comes from BasePresenter and takes the service call plus the callback, and the
        // outcome reaches the view only through the callback below.
        execute(
            ServiceLocator.getAppService().loginWithThirdParty(params),
            object : ResultCallback<BaseBean<UserInfor>>() {
                // hideLoading runs before the result is forwarded, so the view has already left
                // its loading state when it handles the login result.
                override fun onSuccess(result: BaseBean<UserInfor>?) {
                    getView()?.hideLoading()
                    getView()?.onThirdPartyLogin(result)
                }

                // A failure is reported as a null result first, so the view's login handler has to
                // accept null; after that the loading state is cleared and the throwable goes to
                // onError.
                override fun onFailed(e: Throwable?) {
                    getView()?.onThirdPartyLogin(null)
                    getView()?.hideLoading()
                    getView()?.onError(e)
                }
            }
        )
    }

    /**
     * 手机号和验证码登录
     */
    override fun loginByCode(mobile: String, captcha: String) {
        getView()?.showLoading()

        val params = ParamsMap()
        // This uses the same device fields as the third-party login, with mobile and captcha
        // taking the place of openid, nickname, avatar, fromType and thirdInfo.
        params["mobile"] = mobile
        params["captcha"] = captcha
        params["imei"] = AppTools.getImei()
        params["type"] = "1"
        params["version"] = AppTools.getVersion()
        if (UserStore.getInstance().getMilitary().isNotEmpty()) {
            params["military"] = UserStore.getInstance().getMilitary()
        }
        RequestSigner.sign(params)

        execute(
            ServiceLocator.getAppService().loginWithCaptcha(params),
            object : ResultCallback<BaseBean<UserInfor>>() {
                override fun onSuccess(result: BaseBean<UserInfor>?) {
                    getView()?.hideLoading()
                    getView()?.onCodeLogin(result)
                }

                // Null goes to onCodeLogin before onError, the same failure order used by every
                // callback in this class.
                override fun onFailed(e: Throwable?) {
                    getView()?.onCodeLogin(null)
                    getView()?.hideLoading()
                    getView()?.onError(e)
                }
            }
        )
    }

    /**
     * 发送验证码
     */
    override fun sendVerifyCode(mobile: String, type: String) {
        getView()?.showLoading()

        val params = ParamsMap()
        params["mobile"] = mobile
        // type comes from the caller here, unlike the login requests that fix it to "1"; newMobile
        // and uid are sent as empty strings.
        params["type"] = type
        params["newMobile"] = ""
        params["uid"] = ""
        RequestSigner.sign(params)

        execute(
            ServiceLocator.getAppService().sendCaptcha(params),
            object : ResultCallback<BaseBean<Any>>() {
                override fun onSuccess(result: BaseBean<Any>?) {
                    getView()?.hideLoading()
                    getView()?.onCodeSent(result)
                }

                override fun onFailed(e: Throwable?) {
                    getView()?.onCodeSent(null)
                    getView()?.hideLoading()
                    getView()?.onError(e)
                }
            }
        )
    }

    /**
     * 为当前用户发送验证码
     */
    override fun sendUserVerifyCode(mobile: String) {
        // Unlike sendVerifyCode, uid is read from the stored user and type is fixed to "1", and
        // the request goes to sendUserCode instead of sendCaptcha.
        val params = ParamsMap()
        params["mobile"] = mobile
        params["type"] = "1"
        params["newMobile"] = ""
        params["uid"] = UserStore.getInstance().getUid()
        RequestSigner.sign(params)

        execute(
            ServiceLocator.getAppService().sendUserCode(params),
            object : ResultCallback<BaseBean<Any>>() {
                override fun onSuccess(result: BaseBean<Any>?) {
                    getView()?.hideLoading()
                    getView()?.onUserCodeSent(result)
                }

                override fun onFailed(e: Throwable?) {
                    getView()?.onUserCodeSent(null)
                    getView()?.hideLoading()
                    getView()?.onError(e)
                }
            }
        )
    }

    /**
     * 校验手机号是否已注册（忘记密码第一步）
     */
    override fun checkMobile(mobile: String) {
        getView()?.showLoading()

        val params = ParamsMap()
        // Only mobile is sent, with no device, version or user fields added before signing.
        params["mobile"] = mobile
        RequestSigner.sign(params)

        execute(
            ServiceLocator.getAppService().checkMobile(params),
            object : ResultCallback<BaseBean<Any>>() {
                override fun onSuccess(result: BaseBean<Any>?) {
                    getView()?.hideLoading()
                    // The raw BaseBean goes to onVerifyResult, and the view reads the check's
                    // outcome from it.
                    getView()?.onVerifyResult(result)
                }

                override fun onFailed(e: Throwable?) {
                    getView()?.onVerifyResult(null)
                    getView()?.hideLoading()
                    getView()?.onError(e)
                }
            }
        )
    }

    /**
     * 用手机号和密码登录
     */
    override fun loginByPassword(mobile: String, password: String) {
        getView()?.showLoading()

        val params = ParamsMap()
        params["mobile"] = mobile
        // The password is put into the map exactly as passed in; this method does not transform
        // it.
        params["password"] = password
        if (UserStore.getInstance().getMilitary().isNotEmpty()) {
            params["military"] = UserStore.getInstance().getMilitary()
        }
        params["imei"] = AppTools.getImei()
        params["version"] = AppTools.getVersion()
        params["type"] = "1"
        RequestSigner.sign(params)

        execute(
            ServiceLocator.getAppService().loginWithPassword(params),
            object : ResultCallback<BaseBean<UserInfor>>() {
                override fun onSuccess(result: BaseBean<UserInfor>?) {
                    getView()?.hideLoading()
                    // The result is delivered through onThirdPartyLogin, the same view callback
                    // used by loginByThirdParty and fetchUserInfo, so that handler receives
                    // results of all three requests.
                    getView()?.onThirdPartyLogin(result)
                }

                override fun onFailed(e: Throwable?) {
                    getView()?.onThirdPartyLogin(null)
                    getView()?.hideLoading()
                    getView()?.onError(e)
                }
            }
        )
    }

    /**
     * 用验证码设置新密码
     */
    override fun changePassword(mobile: String, captcha: String, password: String, type: String) {
        // Mobile, captcha, new password and type come from the caller, while uid is read from
        // UserStore at the moment the request is built.
        val params = ParamsMap()
        params["mobile"] = mobile
        params["password"] = password
        params["type"] = type
        params["captcha"] = captcha
        params["uid"] = UserStore.getInstance().getUid()
        RequestSigner.sign(params)

        execute(
            ServiceLocator.getAppService().submitMobilePassword(params),
            object : ResultCallback<BaseBean<Any>>() {
                override fun onSuccess(result: BaseBean<Any>?) {
                    getView()?.hideLoading()
                    // The generic BaseBean is passed on unchanged, and the view decides from it
                    // whether the password change succeeded.
                    getView()?.onPasswordChanged(result)
                }

                override fun onFailed(e: Throwable?) {
                    getView()?.onPasswordChanged(null)
                    getView()?.hideLoading()
                    getView()?.onError(e)
                }
            }
        )
    }

    /**
     * 提交token并返回用户信息
     */
    override fun loginByToken(token: String) {
        getView()?.showLoading()

        val params = ParamsMap()
        // The token is the only credential, and imei, type, version and the optional military
        // match the other login requests.
        params["token"] = token
        params["imei"] = AppTools.getImei()
        params["type"] = "1"
        params["version"] = AppTools.getVersion()
        if (UserStore.getInstance().getMilitary().isNotEmpty()) {
            params["military"] = UserStore.getInstance().getMilitary()
        }
        RequestSigner.sign(params)

        execute(
            ServiceLocator.getAppService().loginWithToken(params),
            object : ResultCallback<BaseBean<UserInfor>>() {
                override fun onSuccess(result: BaseBean<UserInfor>?) {
                    getView()?.hideLoading()
                    // The token login result goes to onTokenLogin, separate from the other login
                    // callbacks.
                    getView()?.onTokenLogin(result)
                }

                override fun onFailed(e: Throwable?) {
                    getView()?.onTokenLogin(null)
                    getView()?.hideLoading()
                    getView()?.onError(e)
                }
            }
        )
    }

    /**
     * 第三方账号绑定到当前用户
     */
    override fun bindThirdParty(openId: String?,
                      nickName: String?,
                      headPic: String?,
                      fromType: String) {
        getView()?.showLoading()

        val params = ParamsMap()
        params["nickname"] = nickName
        params["openid"] = openId
        params["avatar"] = headPic
        // fromType is non-null here, unlike in loginByThirdParty, while openId, nickName and
        // headPic may still be null.
        params["fromType"] = fromType
        params["thirdInfo"] = ""
        // masterUid is read from UserStore when the request is built, so it reflects whichever
        // user is stored at that moment.
        params["masterUid"] = UserStore.getInstance().getUid()
        params["imei"] = AppTools.getImei()
        params["type"] = "1"
        params["version"] = AppTools.getVersion()
        if (UserStore.getInstance().getMilitary().isNotEmpty()) {
            params["military"] = UserStore.getInstance().getMilitary()
        }
        RequestSigner.sign(params)

        execute(
            ServiceLocator.getAppService().bindThirdPartyAccount(params),
            object : ResultCallback<BaseBean<UserInfor>>() {
                override fun onSuccess(result: BaseBean<UserInfor>?) {
                    getView()?.hideLoading()
                    // Results of this request go to onWechatLogin rather than onThirdPartyLogin.
                    getView()?.onWechatLogin(result)
                }

                override fun onFailed(e: Throwable?) {
                    getView()?.onWechatLogin(null)
                    getView()?.hideLoading()
                    getView()?.onError(e)
                }
            }
        )
    }

    /**
     * 根据uid获取用户信息
     */
    override fun fetchUserInfo(userId: String) {

        val params = ParamsMap()
        // uid comes from the argument rather than UserStore, so the caller chooses which user is
        // looked up.
        params["uid"] = userId
        params["version"] = AppTools.getVersion()
        params["imei"] = AppTools.getImei()
        params["type"] = "1"
        if (UserStore.getInstance().getMilitary().isNotEmpty()) {
            params["military"] = UserStore.getInstance().getMilitary()
        }
        RequestSigner.sign(params)

        execute(
            ServiceLocator.getAppService().getUserInfo(params),
            object : ResultCallback<BaseBean<UserInfor>>() {
                override fun onSuccess(result: BaseBean<UserInfor>?) {
                    getView()?.hideLoading()
                    // Loaded user info is also delivered through onThirdPartyLogin, so that
                    // handler must cope with lookups as well as logins.
                    getView()?.onThirdPartyLogin(result)
                }

                override fun onFailed(e: Throwable?) {
                    getView()?.onThirdPartyLogin(null)
                    getView()?.hideLoading()
                    getView()?.onError(e)
                }
            }
        )
    }

    /**
     * 提交手机号、验证码和密码，返回账号冲突信息
     */
    override fun bindMobileByCode(mobile: String, captcha: String, password: String) {
        val params = ParamsMap()
        // The stored user's uid is sent with mobile, captcha and password; unlike the login
        // requests, no imei, version, type or military are included.
        params["uid"] = UserStore.getInstance().getUid()
        params["captcha"] = captcha
        params["mobile"] = mobile
        params["password"] = password
        RequestSigner.sign(params)

        execute(
            ServiceLocator.getAppService().bindMobile(params),
            object : ResultCallback<BaseBean<AccountConflict>>() {
                // The response body is an AccountConflict rather than user info, and it is passed
                // on as is to onConflictResolved.
                override fun onSuccess(result: BaseBean<AccountConflict>?) {
                    getView()?.hideLoading()
                    getView()?.onConflictResolved(result)
                }

                override fun onFailed(e: Throwable?) {
                    getView()?.onConflictResolved(null)
                    getView()?.hideLoading()
                    getView()?.onError(e)
                }
            }
        )
    }

    /**
     * Sends the stored uid with a token, plus version, imei and type "1" but no military, to
     * checkAccountConflict. The AccountConflict result goes to onAccountConflict, or null followed
     * by onError on failure.
     */
    override fun bindMobileByToken(token: String) {
        val params = ParamsMap()
        params["uid"] = UserStore.getInstance().getUid()
        params["token"] = token
        params["version"] = AppTools.getVersion()
        params["imei"] = AppTools.getImei()
        params["type"] = "1"
        RequestSigner.sign(params)

        execute(
            ServiceLocator.getAppService().checkAccountConflict(params),
            object : ResultCallback<BaseBean<AccountConflict>>() {
                override fun onSuccess(result: BaseBean<AccountConflict>?) {
                    getView()?.hideLoading()
                    getView()?.onAccountConflict(result)
                }

                override fun onFailed(e: Throwable?) {
                    getView()?.onAccountConflict(null)
                    getView()?.hideLoading()
                    getView()?.onError(e)
                }
            }
        )
    }

    /**
     * Both uids come from the caller, not UserStore, so the caller decides which account is sent
     * as master and which as slave. The UserInfor response goes to onUserInfoLoaded, or null
     * followed by onError on failure.
     */
    override fun mergeAccounts(masterUid: String, slaveUid: String) {
        val params = ParamsMap()
        params["masterUid"] = masterUid
        params["slaveUid"] = slaveUid
        params["version"] = AppTools.getVersion()
        params["imei"] = AppTools.getImei()
        params["type"] = "1"
        RequestSigner.sign(params)

        execute(
            ServiceLocator.getAppService().mergeAccounts(params),
            object : ResultCallback<BaseBean<UserInfor>>() {
                override fun onSuccess(result: BaseBean<UserInfor>?) {
                    getView()?.hideLoading()
                    getView()?.onUserInfoLoaded(result)
                }

                override fun onFailed(e: Throwable?) {
                    getView()?.onUserInfoLoaded(null)
                    getView()?.hideLoading()
                    getView()?.onError(e)
                }
            }
        )
    }
}
