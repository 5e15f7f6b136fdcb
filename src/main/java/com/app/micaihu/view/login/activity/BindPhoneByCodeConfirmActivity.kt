/*
 * Confirms a phone binding by SMS code for the phone number passed in the extras, while showing
 * the avatar and nickname saved in UserStore. A 60-second Rx countdown in countdownDisposable
 * locks the resend button; a resend goes through the presenter, and onCodeSent restarts the
 * countdown when the send succeeds. Typing four digits calls bindMobileByCode with a random
 * password. onConflictResolved then either saves the phone and closes the bind screens, or opens a
 * dialog that leads to mergeAccounts. The countdown is cancelled on failure paths and in
 * onDestroy, so it never outlives the views it writes to.
 */
package com.app.micaihu.view.login.activity

import android.annotation.SuppressLint
import android.os.Bundle
import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.bean.infor.UserInfor
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.share.loadCircleImageRes
import com.app.micaihu.manager.UserInforManager
import com.app.micaihu.view.bean.AccountConflict
import com.app.micaihu.view.login.account.LoginPresenter
import com.app.micaihu.view.login.contract.LoginContract
import com.app.micaihu.view.login.dialog.AccountConflictDialog
import com.app.micaihu.view.login.finish.LoginActivityFinisher
import com.app.utils.user.UserStore
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.GsonUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tuo.customview.VerificationCodeView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.login_bind_phone_confirm_activity.*
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

/**
 * 绑定手机 - 验证码确认页面
 */
class BindPhoneByCodeConfirmActivity : MvpActivity<LoginContract.LoginView, LoginPresenter>(), LoginContract.LoginView {

    var phone: String = ""
    /**
     * Built once when the activity instance is constructed, so every bind attempt from this screen
     * sends the same password.
     */
    val defaultPassword: String = generatePassword()
    /**
     * Null until the first countdown starts; kept so that a restart, a failure or onDestroy can
     * cancel the running timer.
     */
    private var countdownDisposable: Disposable? = null

    private fun generatePassword(): String {
        val chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val random = SecureRandom()
        // Twelve characters, each drawn by SecureRandom from the 62-character alphabet above.
        return (1..12).map { chars[random.nextInt(chars.length)] }.joinToString("")
    }

    override fun getLayoutId(): Int {
        return R.layout.login_bind_phone_confirm_activity
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun readExtras(bundle: Bundle) {
        // A missing extra becomes an empty string, which the resend and bind calls then use as the
        // phone.
        phone = bundle.getString(ArmyConfig.ExtraKeys.phone, "")
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Locks the resend button as soon as the page opens, before any onCodeSent result arrives.
        startCountdown()
        tvPhone.text = phone

        // Waits 500 ms on the UI thread before opening the keyboard for the code input.
        tvLoginCode.postDelayed({
            KeyboardUtils.showSoftInput(verificationCodeView.editText)
        }, 500)

        // 显示本地保存的用户头像与昵称
        val userInfoStr = UserStore.getInstance().getUserInfo()
        // An empty string skips parsing, and a null parse result also leaves the header at its
        // layout defaults.
        if (userInfoStr.isNotEmpty()) {
            val wechatUserInfo = GsonUtils.fromJson(userInfoStr, UserInfor::class.java)
            if (wechatUserInfo != null) {
                ivHead.loadCircleImageRes(wechatUserInfo.getHeadPic(), R.mipmap.image_default_round)
                tvNickName.text = wechatUserInfo.getNickName()
            }
        }
    }

    @SuppressLint("SetTextI18n", "AutoDispose")
    private fun startCountdown() {
        // Cancels any earlier timer first, so two countdowns never write to the same label.
        countdownDisposable?.dispose()
        // Emits 1 through 60, the first at once and then one per second; second = 1 shows
        // "59s后重新获取" and second = 60 shows "0s", after which completion unlocks the button.
        countdownDisposable = Flowable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { second ->
                tvLoginCode.isEnabled = false
                tvLoginCode.text = "${60 - second}s后重新获取"
            }
            .doOnComplete {
                tvLoginCode.isEnabled = true
                tvLoginCode.text = "获取验证码"
            }
            .subscribe()
    }

    override fun initListeners() {
        tvLoginCode.setOnClickListener {
            presenter?.sendVerifyCode(phone, "2")
        }
        verificationCodeView.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun deleteContent() {}
            override fun inputComplete() {
                val inputCode = verificationCodeView.getInputContent()
                // Only a full four-character code starts the bind; any other length is ignored.
                if (inputCode.length == 4) {
                    presenter?.bindMobileByCode(phone, inputCode, defaultPassword)
                }
            }
        })
    }

    // ==================== 接口回调 ====================

    override fun onCodeSent(result: BaseBean<Any>?) {
        // A null result is treated as a network failure, and the button is unlocked so the user
        // can request again at once.
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            tvLoginCode.isEnabled = true
            tvLoginCode.text = "获取验证码"
        } else if (result.isSuccess()) {
            ToastUtils.showShort("验证码已发送成功，请注意查收")
            startCountdown()
        } else {
            tvLoginCode.isEnabled = true
            tvLoginCode.text = "获取验证码"
            ToastUtils.showShort(result.getMsg())
        }
    }

    override fun onConflictResolved(result: BaseBean<AccountConflict>?) {
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            countdownDisposable?.dispose()
            tvLoginCode.isEnabled = true
            tvLoginCode.text = "获取验证码"
        } else if (result.isSuccess()) {
            // 绑定成功，更新本地手机号
            val currentInfo = UserInforManager.getInstance().userInfor
            // The phone is written only when a user is cached; the bind screens close either way.
            if (currentInfo != null) {
                currentInfo.setMobile(phone)
                UserInforManager.getInstance().setUserInfor(currentInfo)
            }
            LoginActivityFinisher.finishBindPhoneActivities()
        } else {
            // 失败时可能返回冲突账户信息
            val conflict = result.data
            if (conflict == null) {
                ToastUtils.showShort(result.msg)
            } else {
                // The dialog lets the user pick which of the two accounts to keep.
                val dialog = AccountConflictDialog(getPageContext(), conflict)
                dialog.show()
                dialog.setOnSelectListener(object : AccountConflictDialog.ConflictListener {
                    override fun onSelect(currentSelect: Boolean) {
                        val uid1: String
                        val uid2: String

                        // The chosen account's uid is passed first. For example, if currentSelect
                        // is false, the call is mergeAccounts(clashUid, currentUid), and a missing
                        // uid is sent as "".
                        if (currentSelect) {
                            uid1 = conflict.currentUser?.uid ?: ""
                            uid2 = conflict.clashUser?.uid ?: ""
                        } else {
                            uid1 = conflict.clashUser?.uid ?: ""
                            uid2 = conflict.currentUser?.uid ?: ""
                        }

                        presenter?.mergeAccounts(uid1, uid2)
                    }
                    override fun onCancel() {
                        finish()
                    }
                })
            }
            // Runs for every failed bind, with or without a conflict, so the user can request a
            // new code even while the dialog is showing.
            countdownDisposable?.dispose()
            tvLoginCode.isEnabled = true
            tvLoginCode.text = "获取验证码"
        }
    }

    /**
     * A logged-in state is stored only for a successful result that carries data; a success
     * without data still closes the bind screens. A failure only shows its message and keeps the
     * page open.
     */
    override fun onUserInfoLoaded(result: BaseBean<UserInfor>?) {
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            LoginActivityFinisher.finishBindPhoneActivities()
        } else {
            if (result.isSuccess) {
                val data = result.data
                if (data != null) {
                    UserInforManager.getInstance().setUserInfor(data)
                    UserInforManager.getInstance().setLoginStatus(this, true)
                    LiveEventBus.get<Boolean>("loginSuccess").post(true)
                }
                LoginActivityFinisher.finishBindPhoneActivities()
            }
            ToastUtils.showShort(result.msg)
        }
    }

    /**
     * Stops the timer so its callbacks no longer touch this activity's views.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownDisposable?.dispose()
    }
}
