/*
 * Defines the contract between the login screens and their presenter. The presenter's methods
 * start requests and return nothing, and results come back through the view's callbacks, each of
 * which receives a nullable BaseBean.
 */
package com.app.micaihu.view.login.contract

import app.mvp.MvpView
import com.app.http.bean.BaseBean
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.view.bean.AccountConflict

/**
 * 登录模块 MVP 契约接口
 */
interface LoginContract {

    /**
     * 视图接口，所有回调默认空实现
     */
    interface LoginView : MvpView {
        /**
         * Every callback has an empty default body, so a screen overrides only the results it
         * handles, and any result without an override is dropped. The activities shown treat a
         * null argument as a network error.
         */
        fun onCodeSent(result: BaseBean<Any>?) {}

        fun onVerifyResult(result: BaseBean<Any>?) {}

        fun onTokenLogin(login: BaseBean<UserInfor>?) {}

        fun onAccountConflict(result: BaseBean<AccountConflict>?) {}

        fun onConflictResolved(result: BaseBean<AccountConflict>?) {}

        fun onCodeLogin(login: BaseBean<UserInfor>?) {}

        fun onUserInfoLoaded(result: BaseBean<UserInfor>?) {}

        fun onPasswordChanged(result: BaseBean<Any>?) {}

        fun onThirdPartyLogin(login: BaseBean<UserInfor>?) {}

        fun onWechatLogin(result: BaseBean<UserInfor>?) {}

        fun onUserCodeSent(result: BaseBean<Any>?) {}
    }

    /**
     * Presenter 接口
     */
    interface LoginPresenter {
        /**
         * This interface has the same name as the LoginPresenter class in the account package,
         * which the activities create and call.
         */
        fun sendVerifyCode(mobile: String, type: String)

        fun checkMobile(mobile: String)

        fun sendUserVerifyCode(mobile: String)

        fun loginByPassword(mobile: String, password: String)

        fun loginByCode(mobile: String, captcha: String)

        /**
         * All four values may be null here, whereas bindThirdParty requires a non-null fromType.
         */
        fun loginByThirdParty(openId: String?, nickName: String?, headPic: String?, fromType: String?)

        fun bindMobileByToken(token: String)

        fun fetchUserInfo(userId: String)

        fun mergeAccounts(masterUid: String, slaveUid: String)

        fun changePassword(mobile: String, captcha: String, password: String, type: String)

        /**
         * Unlike loginByCode, this takes a password along with the mobile number and code.
         */
        fun bindMobileByCode(mobile: String, captcha: String, password: String)
        fun bindThirdParty(openId: String?, nickName: String?, headPic: String?, fromType: String)
        fun loginByToken(token: String)
    }
}
