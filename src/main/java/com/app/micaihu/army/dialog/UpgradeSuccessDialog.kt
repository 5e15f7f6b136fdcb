/*
 * Level-up notice that shows a level label and a success description from the arguments, with an
 * empty string for any missing key. Its OK text dismisses it.
 */
package com.app.micaihu.army.dialog

import android.os.Bundle
import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import app.ui.base.BaseAlertDialogFragment

class UpgradeSuccessDialog : BaseAlertDialogFragment() {

    override fun getLayoutId(): Int = R.layout.army_upgrade_success_dialog
    var level = ""
    var successDesc = ""

    override fun initView() {
        // The fields are copied into the views once, so changing level or successDesc after
        // initView does not update the display.
        requireView().findViewById<TextView>(R.id.tvLevel).text = level
        requireView().findViewById<TextView>(R.id.tvSuccessDesc).text = successDesc
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.tvOk).setOnClickListener {
            dismiss()
        }
    }

    override fun initArguments(bundle: Bundle) {
        level = bundle.getString(ArmyConfig.ExtraKeys.level, "")
        successDesc = bundle.getString(ArmyConfig.ExtraKeys.desc, "")
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
