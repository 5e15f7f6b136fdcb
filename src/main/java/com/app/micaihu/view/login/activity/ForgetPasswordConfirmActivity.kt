/*
 * Runs the second step of password recovery. It requests a verification code for the phone number
 * passed in, then lets the user enter that code and a new password twice. Requests go through the
 * presenter, whose results come back in onCodeSent and onPasswordChanged. A successful send starts
 * a 60-second countdown that locks the resend button, and a successful change updates the stored
 * user password and closes both recovery screens. initViews relies on phone having already been
 * filled by readArguments.
 */
package com.app.micaihu.view.login.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.view.login.account.LoginPresenter
import com.app.micaihu.view.login.contract.LoginContract
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.login_forget_password_confirm_activity.*
import java.util.concurrent.TimeUnit

/**
 * 忘记密码：验证手机号并设置新密码
 */
class ForgetPasswordConfirmActivity : MvpActivity<LoginContract.LoginView, LoginPresenter>(),
    LoginContract.LoginView {

    /**
     * Stays empty when the bundle lacks the key, in which case initViews sends no code.
     */
    var phone = ""
    private var passwordVisible1 = false
    private var passwordVisible2 = false
    private var maskedPhone = ""//脱敏号码
    /**
     * Kept so a restarted countdown or onDestroy can stop the running timer.
     */
    private var countdownDisposable: Disposable? = null

    override fun getLayoutId(): Int
        = R.layout.login_forget_password_confirm_activity

    override fun createPresenter(): LoginPresenter = LoginPresenter()

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        //获取验证码
        if (phone.length == 11) {
            // A code is requested automatically only for an 11-character number.
            presenter?.sendVerifyCode(phone, "1")
            // Replaces indices 3 to 6, so 13812345678 becomes 138****5678.
            maskedPhone = phone.replaceRange(3, 7, "****")
        } else
            maskedPhone = phone
        tvDesc.text="账号已与"+maskedPhone +"绑定\n请输入验证码，确认身份"
    }

    @SuppressLint("SetTextI18n", "AutoDispose")
    private fun startCountdown() {
        // Stops any earlier timer so two countdowns never write to tvCode at once.
        countdownDisposable?.dispose()
        // Emits 1 through 60, the first at once and then one per second, so the label runs from
        // 59s down to 0s before completion re-enables the button.
        countdownDisposable = Flowable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { it ->
                tvCode.isEnabled = false
                tvCode.setTextColor(ColorUtils.getColor(R.color.color999))
                tvCode.text = "${60 - it}s后重新获取"
            }
            .doOnComplete {
                tvCode.isEnabled = true
                tvCode.setTextColor(ColorUtils.getColor(R.color.app_theme))
                tvCode.text = "获取验证码"
            }
            .subscribe()
    }

    override fun bindListeners() {
        tvCode.setOnClickListener {
            // The button stays clickable until a successful send starts the countdown.
            presenter?.sendVerifyCode(phone, "1")
        }
        tvOk.setOnClickListener {
            if (etCode.text.toString().isEmpty()) {
                ToastUtils.showShort("请输入验证码")
                return@setOnClickListener
            }
            // Emptiness of the passwords is not checked here because tvOk is only enabled once
            // both fields have text.
            if (etPassWord1.text.toString() != etPassWord2.text.toString()) {
                ToastUtils.showShort("密码不一致")
                return@setOnClickListener
            }
            presenter?.changePassword(
                phone,
                etCode.text.toString(),
                etPassWord1.text.toString(),
                "2"
            )
        }
        ivPassWord1.setOnClickListener {
            if (passwordVisible1) {
                // Masked text input.
                etPassWord1.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                ivPassWord1.setImageResource(R.mipmap.login_password_hint)
            } else {
                // Shows the password as readable text.
                etPassWord1.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                ivPassWord1.setImageResource(R.mipmap.login_password_show)
            }
            // Moves the cursor back to the end after the input type change.
            etPassWord1.setSelection(etPassWord1.text.toString().length)
            // Flipped after the branch, so the flag records the state just applied.
            passwordVisible1 = !passwordVisible1
        }
        ivPassWord2.setOnClickListener {
            if (passwordVisible2) {
                etPassWord2.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                ivPassWord2.setImageResource(R.mipmap.login_password_hint)
            } else {
                etPassWord2.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                ivPassWord2.setImageResource(R.mipmap.login_password_show)
            }
            etPassWord2.setSelection(etPassWord2.text.toString().length)
            passwordVisible2 = !passwordVisible2
        }
        etPassWord1.addTextChangedListener(passwordWatcher)
        etPassWord2.addTextChangedListener(passwordWatcher)
    }

    /**
     * Shared by both password fields, so editing either one re-evaluates the same condition.
     */
    var passwordWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            // For example, with only the first field filled, tvOk stays disabled.
            tvOk.isEnabled =
                etPassWord1.text.toString().isNotEmpty() && etPassWord2.text.toString().isNotEmpty()
        }
    }

    /**
     * A null result is treated as a network failure, and the resend button is restored just like
     * on a server rejection.
     */
    override fun onCodeSent(result: BaseBean<Any>?) {
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            tvCode.isEnabled = true
            tvCode.setTextColor(ColorUtils.getColor(R.color.app_theme))
            tvCode.text = "获取验证码"
            return
        }
        if (!result.isSuccess) {
            tvCode.isEnabled = true
            tvCode.setTextColor(ColorUtils.getColor(R.color.app_theme))
            tvCode.text = "获取验证码"
            ToastUtils.showShort(result.msg)
            return
        }
        ToastUtils.showShort("验证码已发送成功，请注意查收")
        startCountdown()
    }

    /**
     * The server message is shown on both success and failure, and a null result only shows the
     * network error.
     */
    override fun onPasswordChanged(result: BaseBean<Any>?) {
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            return
        }
        if (result.isSuccess) {
            // The locally saved password is updated only when a user record already exists.
            val userInfor = UserInforManager.getInstance().getUserInfor()
            if (null != userInfor) {
                userInfor.password = etPassWord1.text.toString()
                UserInforManager.getInstance().saveUserInfor(userInfor)
            }
            // Closes the first recovery screen along with this one, returning the user to whatever
            // preceded the flow.
            ActivityUtils.finishActivity(ForgetPasswordActivity::class.java)
            ActivityUtils.finishActivity(ForgetPasswordConfirmActivity::class.java)
        }
        ToastUtils.showShort(result.msg)
    }

    override fun readArguments(bundle: Bundle) {
        phone = bundle.getString(ArmyConfig.ExtraKeys.phone, "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its callbacks don't touch views after the screen is gone.
        countdownDisposable?.dispose()
    }
}
