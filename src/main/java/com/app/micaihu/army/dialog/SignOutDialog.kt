/*
 * Sign-out confirmation dialog. The sign-out button reports to the listener passed to
 * setOnSignOutClickListener, and cancel just dismisses.
 */
package com.app.micaihu.army.dialog

import android.widget.TextView
import com.app.micaihu.R
import app.ui.base.BaseAlertDialogFragment

/**
 * 退出登录弹窗
 */
class SignOutDialog : BaseAlertDialogFragment() {

    override fun getLayoutId(): Int = R.layout.army_sign_out_dialog
    private var listener: OnSignOutClickListener? = null

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.tvSignOut).setOnClickListener {
            // This does not dismiss the dialog, so closing is up to the listener. With no listener
            // set, the tap does nothing.
            listener?.onSignOut()
        }
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }

    override fun initView() {
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    fun setOnSignOutClickListener(listener: OnSignOutClickListener){
        this.listener=listener
    }


    interface OnSignOutClickListener{
        fun onSignOut()
    }
}
