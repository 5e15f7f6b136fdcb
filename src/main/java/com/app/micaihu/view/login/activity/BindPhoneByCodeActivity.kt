/*
 * Collects a phone number for binding, shows the stored user's avatar and nickname, and requests a
 * verification code through LoginPresenter. The send button is enabled only while the phone field
 * is non-empty and the agreement box is checked. The two protocol links open WebActivity with URLs
 * read from app preferences. When onCodeSent reports success, the flow moves on to
 * BindPhoneByCodeConfirmActivity, carrying the phone number.
 */
package com.app.micaihu.view.login.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.manager.AppConfigManager
import com.app.micaihu.share.loadCircleImageRes
import com.app.micaihu.view.login.account.LoginPresenter
import com.app.micaihu.view.login.contract.LoginContract
import com.app.micaihu.view.user.userinfo.activity.WebActivity
import com.app.utils.user.UserStore
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.GsonUtils
import kotlinx.android.synthetic.main.login_bind_phone_activity.*

/**
 * 绑定手机号验证码页
 */
class BindPhoneByCodeActivity : MvpActivity<LoginContract.LoginView, LoginPresenter>(), LoginContract.LoginView {

    override fun getLayoutId(): Int {
        return R.layout.login_bind_phone_activity
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    // The header shows the stored user's avatar and nickname. An empty store, or a null result
    // from GsonUtils.fromJson, leaves the layout's defaults.
    override fun initData() {
        val info = UserStore.getInstance().getUserInfo()
        if (info.isNotEmpty()) {
            val infor = GsonUtils.fromJson(info, UserInfor::class.java)
            infor?.let {
                ivHead.loadCircleImageRes(it.headPic, R.mipmap.image_default_round)
                tvNickName.setText(it.nickName)
            }
        }
    }

    override fun initListeners() {
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Both listeners recompute the same condition, so the button follows whichever
                // input changed last. For example, text "1" with the box unchecked leaves the
                // button disabled. Only emptiness is checked, not the number's format.
                tvLoginCode.isEnabled = etPhone.getText().toString().length > 0 && cbAgree.isChecked
            }
        })

        cbAgree.setOnCheckedChangeListener { _, _ ->
            tvLoginCode.isEnabled = etPhone.getText().toString().length > 0 && cbAgree.isChecked
        }

        // The field text is sent untrimmed, with the type value "2" passed as given.
        tvLoginCode.setOnClickListener { presenter?.sendVerifyCode(etPhone.getText().toString(), "2") }
        tvUserProtocol.setOnClickListener {
            val preferences = AppConfigManager.getInstance().getPreferences()
            // If the key is missing, the URL is empty and is still passed to WebActivity. The
            // privacy link below works the same way.
            val protocol = preferences.getString(PrefKeys.userAgreementUrl, "")
            val bundle = Bundle()
            bundle.putString(ArmyConfig.ExtraKeys.url, protocol)
            launchActivity(WebActivity::class.java, bundle)
        }
        tvPrivacyProtocol.setOnClickListener {
            val preferences = AppConfigManager.getInstance().getPreferences()
            val privacy = preferences.getString(PrefKeys.privateAgreementUrl, "")
            val bundle = Bundle()
            bundle.putString(ArmyConfig.ExtraKeys.url, privacy)
            launchActivity(WebActivity::class.java, bundle)
        }
    }

    override fun onCodeSent(result: BaseBean<Any>?) {
        // The loading indicator is hidden before any outcome is handled, including a null result.
        hideLoading()
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            return
        }
        if (result.isSuccess()) {
            val bundle = Bundle()
            // The phone is read from the field when the response arrives, not when the request was
            // sent, so any edit made while the request was pending is what gets forwarded.
            bundle.putString(ArmyConfig.ExtraKeys.phone, etPhone.getText().toString())
            launchActivity(BindPhoneByCodeConfirmActivity::class.java, bundle)
        } else {
            ToastUtils.showShort(result.msg)
        }
    }

}
