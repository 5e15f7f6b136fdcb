/*
 * Member action menu offering invite, share, delete and cancel. Its arguments decide whether the
 * delete and invitation entries appear, while share and cancel always show. Each entry tap goes to
 * the listener set by setOnMenuClickListener, and only cancel dismisses the dialog.
 */
package com.app.micaihu.army.dialog

import android.os.Bundle
import android.view.View
import app.ui.base.BaseDialogFragment
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import kotlinx.android.synthetic.main.army_member_menu_dialog.*

class ArmyMemberMenuDialog : BaseDialogFragment() {

    private var menuListener: MemberMenuListener? = null
    private var showDelete = false
    private var showInvitation = false

    override fun getLayoutId() = R.layout.army_member_menu_dialog

    // Both flags default to false when a key is absent, so a caller that passes neither value gets
    // a menu with only share and cancel.
    override fun parseArguments(bundle: Bundle) {
        showDelete = bundle.getBoolean(ArmyConfig.ExtraKeys.showDel, false)
        showInvitation = bundle.getBoolean(ArmyConfig.ExtraKeys.showInviteMicaihu, false)
    }

    // Relies on parseArguments having run first; each entry is hidden together with its divider
    // line, so no stray separator is left.
    override fun initView() {
        if (showDelete) {
            tvDel.visibility = View.VISIBLE
            viewDelLine.visibility = View.VISIBLE
        } else {
            tvDel.visibility = View.GONE
            viewDelLine.visibility = View.GONE
        }

        if (showInvitation) {
            tvInvitation.visibility = View.VISIBLE
            viewInvitation.visibility = View.VISIBLE
        } else {
            tvInvitation.visibility = View.GONE
            viewInvitation.visibility = View.GONE
        }
    }

    fun setOnMenuClickListener(onMenuClickListener: MemberMenuListener) {
        this.menuListener = onMenuClickListener
    }

    override fun initListener() {
        // These callbacks do not close the menu; the listener must dismiss it if that is wanted.
        tvInvitation.setOnClickListener { menuListener?.onInvite() }
        tvShare.setOnClickListener { menuListener?.onShare() }
        tvDel.setOnClickListener { menuListener?.onDelete() }
        tvCancel.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() { super.onDestroyView() }

    interface MemberMenuListener {
        fun onInvite()
        fun onShare()
        fun onDelete()
    }
}
