/*
 * Asks for confirmation before a member is removed, with a tick toggle and confirm and cancel
 * buttons. Cancel dismisses with no callback; OK calls the listener but leaves the dialog open, so
 * the caller has to close it.
 */
package com.app.micaihu.army.dialog

import app.ui.base.BaseSimpleDialogFragment
import com.app.micaihu.R
import kotlinx.android.synthetic.main.army_member_del_dialog.*

class ArmyMemberDelDialog : BaseSimpleDialogFragment() {

    // Tracks the toggle shown by tvApply's left drawable; only the tvApply handler reads it, and
    // the confirm path ignores it.
    private var agreed: Boolean = false
    private var listener: MemberDelListener? = null

    override fun getLayoutId(): Int = R.layout.army_member_del_dialog

    override fun initView() {
    }

    fun setOnDelMemberClickListener(onDelMemberClickListener: MemberDelListener) {
        this.listener = onDelMemberClickListener
    }

    override fun initListener() {
        tvCancel.setOnClickListener { dismiss() }

        tvApply.setOnClickListener {
            // Starting from false, the first tap shows the on icon and sets agreed to true; a
            // second tap reverses both.
            if (agreed) {
                tvApply.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.army_member_select_off, 0, 0, 0)
            } else {
                tvApply.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.army_member_select_on, 0, 0, 0)
            }
            agreed = !agreed
        }

        tvOk.setOnClickListener {
            listener?.onConfirm()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface MemberDelListener {
        fun onConfirm()
    }
}
