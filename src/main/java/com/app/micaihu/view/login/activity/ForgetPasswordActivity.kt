/*
 * First step of password recovery. The user types a phone number, the presenter checks it, and
 * onVerifyResult forwards the number to ForgetPasswordConfirmActivity when the check succeeds. The
 * submit button is enabled only while the field has text, and a separate link opens
 * AliFeedBackActivity.
 */
package com.app.micaihu.view.login.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.view.login.contract.LoginContract
import com.app.micaihu.view.login.account.LoginPresenter
import com.app.micaihu.view.set.AliFeedBackActivity
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.login_forget_pass_activity.*

class ForgetPasswordActivity : MvpActivity<LoginContract.LoginView, LoginPresenter>(), LoginContract.LoginView {
    override fun getLayoutId(): Int {
        return R.layout.login_forget_pass_activity
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun initData() {
    }

    override fun initListeners() {
        tvLogin.setOnClickListener {
            // Sends the raw field text without trimming or format checks, so all validation
            // happens in the presenter's response.
            presenter?.checkMobile(etPhone.text.toString())
        }
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Re-evaluated after every edit, so text made only of spaces still enables the
                // button.
                tvLogin.isEnabled = etPhone.text.toString().isNotEmpty()
            }

        })
        tvFeed.setOnClickListener {
            startPage(AliFeedBackActivity::class.java)
        }
    }

    // A null result counts as a network error. A failed check only shows the server message and
    // stays on this page.
    override fun onVerifyResult(result: BaseBean<Any>?) {
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            return
        }
        if (result.isSuccess) {
            var bundle = Bundle()
            // Reads the field when the result arrives, not when the button was clicked, so any
            // edit in between changes the number sent on.
            bundle.putString(ArmyConfig.ExtraKeys.phone, etPhone.text.toString())
            startPage(ForgetPasswordConfirmActivity::class.java, bundle)
            return
        }
        ToastUtils.showShort(result.msg)
    }
}
