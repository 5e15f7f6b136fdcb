/*
 * Shows the result of a sign-in: the day count, the contribution points and a description.
 * initArguments reads these from the bundle and initView writes them to the views once, so they
 * must be set before initView runs. The OK button dismisses.
 */
package com.app.micaihu.army.dialog

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import app.ui.base.BaseAlertDialogFragment

/**
 *
 * @describe 签到完成页
 *
 */
class TaskDialog : BaseAlertDialogFragment() {

    /**
     * These fields are public, so callers can also assign them, but initArguments overwrites all
     * three whenever it receives a bundle.
     */
    var signDay = 0
    var gold = 0
    var description = ""

    override fun getLayoutId(): Int = R.layout.army_task_dialog

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tvSignDay).text = signDay.toString()
        // The gold value is placed after a fixed prefix, so gold = 5 shows as "贡献值 + 5".
        requireView().findViewById<TextView>(R.id.tvGold).text = "贡献值 + $gold"
        requireView().findViewById<TextView>(R.id.tvDescription).text = description
    }

    override fun initListener() {
        requireView().findViewById<Button>(R.id.btnOk).setOnClickListener {
            dismiss()
        }
    }

    override fun initArguments(bundle: Bundle) {
        super.initArguments(bundle)
        bundle.let {
            // Missing keys fall back to 0 days, 0 gold and an empty description. The day count
            // comes from ExtraKeys.joinDays.
            this.signDay = it.getInt(ArmyConfig.ExtraKeys.joinDays, 0)
            this.gold = it.getInt(ArmyConfig.ExtraKeys.gold, 0)
            this.description = it.getString(ArmyConfig.ExtraKeys.desc, "")
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
