/*
 * Confirms a successful army creation; its OK button finishes ArmyCreateActivity through
 * ActivityUtils and then dismisses the dialog itself.
 */
package com.app.micaihu.army.dialog

import app.ui.base.BaseSimpleDialogFragment
import com.app.micaihu.R
import com.app.micaihu.view.army.activity.ArmyCreateActivity
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.android.synthetic.main.army_create_success_dialog.*

class ArmyCreateSuccessDialog : BaseSimpleDialogFragment() {

    override fun getLayoutId(): Int = R.layout.army_create_success_dialog

    override fun initView() {

    }

    override fun initListener() {
        tvOk.setOnClickListener {
            // Finishing the creating screen first means tapping OK also leaves the creation flow.
            ActivityUtils.finishActivity(ArmyCreateActivity::class.java)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
