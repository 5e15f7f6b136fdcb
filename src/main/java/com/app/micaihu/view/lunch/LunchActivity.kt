/*
 * Splash screen that shows a stored start image and an optional bottom bar, then opens
 * MainActivity. While the isFirstShowAgreement preference reads true (its default), it waits for
 * the agreement dialog. Agreeing records consent through AgreementManager and continues. Refusing
 * shows a second dialog, and refusing that one closes the splash. Otherwise the main screen opens
 * after 1500 ms.
 */
package com.app.micaihu.view.lunch

import android.content.Intent
import android.view.View
import app.ui.base.AppActivity
import com.app.micaihu.R
import com.app.micaihu.base.agreement.AgreementManager
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.listener.OnDialogClickListener
import com.app.micaihu.share.loadImage
import com.app.micaihu.view.main.MainActivity
import com.app.micaihu.view.main.dialog.AgreeDialog
import com.app.micaihu.view.main.dialog.AgreementDialog
import com.blankj.utilcode.util.SPUtils
import kotlinx.android.synthetic.main.activity_lunch.*

/**
 * 启动页：启动图（app_start_img）与底部栏（spreadBottomShow）；首次启动先同意用户协议，然后进入首页
 * （首页起来后关闭启动页）
 */
class LunchActivity : AppActivity() {

    override fun getLayoutId() = R.layout.activity_lunch

    override fun initView() {
        val sp = SPUtils.getInstance()
        val startImg = sp.getString(PrefKeys.appStartImg)
        // An empty stored value leaves the layout's own image in place.
        if (startImg.isNotEmpty()) ivSplash.loadImage(startImg)
        // The bottom bar shows unless the stored flag is explicitly false.
        llBottom.visibility = if (sp.getBoolean(PrefKeys.spreadBottomShow, true)) View.VISIBLE else View.GONE
        if (sp.getBoolean(PrefKeys.isFirstShowAgreement, true)) {
            val dialog = AgreeDialog.newInstance()
            dialog.setDialogClickListener(object : OnDialogClickListener {
                override fun onConfirm(v: View?) = agree()
                override fun onCancel(v: View?) = askAgain()
            })
            dialog.show(supportFragmentManager)
        } else {
            // The delayed call can fire after the user has left, which toMain guards against.
            ivSplash.postDelayed({ toMain() }, 1500)
        }
    }

    /** 不同意时再问一次：同意则进入，仍不同意则退出 */
    private fun askAgain() {
        val dialog = AgreementDialog.newInstance()
        dialog.setListener(object : AgreementDialog.ButtonListener {
            override fun onConfirm() {
                dialog.dismiss()
                agree()
            }

            // A second refusal finishes the splash without opening the main screen or recording
            // consent.
            override fun onCancel() = finish()
        })
        dialog.show(supportFragmentManager)
    }

    private fun agree() {
        AgreementManager.agree()
        toMain()
    }

    private fun toMain() {
        // isFinishing stops a late call from opening MainActivity after the splash has been
        // closed, for example by pressing back during the 1500 ms wait.
        if (!isFinishing) startActivity(Intent(this, MainActivity::class.java))
    }
}
