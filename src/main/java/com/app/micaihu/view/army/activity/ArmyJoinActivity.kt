/*
 * Collects a reason for joining an army, submits it through the presenter and reacts to the reply.
 * The army id comes from the launch bundle. The join button checks the text and calls joinArmy,
 * and a watcher keeps a character counter current. onJoinResult reports the outcome, and on
 * success it notifies other screens and closes.
 */
package com.app.micaihu.view.army.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.army.contract.ArmyDetailContract
import com.app.micaihu.presenter.social.ArmyJoinPresenter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BarUtils
import com.jeremyliao.liveeventbus.LiveEventBus

class ArmyJoinActivity: MvpActivity<ArmyDetailContract.ArmyDetailView, ArmyJoinPresenter>(), ArmyDetailContract.ArmyDetailView {
    private var armyId = ""
    override fun createPresenter() = ArmyJoinPresenter()
    override fun getLayoutId() = R.layout.army_join_activity
    override fun readArguments(bundle: Bundle) {
        armyId = bundle.getString(ArmyConfig.ExtraKeys.id, "")
    }

    override fun initView() {
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.rlTitle))
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvJoin).setOnClickListener {
            // Only an empty field is rejected; text made only of spaces is sent as is.
            if (findViewById<EditText>(R.id.etContent).text.toString().isEmpty()) {
                ToastUtils.showShort("请输入申请理由")
            } else {
                // If the presenter is null, the click does nothing.
                presenter?.joinArmy(armyId, findViewById<EditText>(R.id.etContent).text.toString())
            }
        }
        findViewById<EditText>(R.id.etContent).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Shows the current length over 20; for example, 7 typed characters give 7/20字.
                findViewById<TextView>(R.id.tvLimit).text = "${findViewById<EditText>(R.id.etContent).text.length}/20字"
            }
        })
    }

    override fun onJoinResult(result: BaseBean<Any>?) {
        if (result == null) {
            ToastUtils.showShort(getString(com.app.micaihu.R.string.net_error))
        } else {
            if (result.isSuccess) {
                // Posts true on the joinArmySuccess channel so any observer can react before this
                // screen finishes.
                LiveEventBus.get<Boolean>("joinArmySuccess").post(true)
                finish()
            }
            // The server message is shown both on success and on failure.
            ToastUtils.showShort(result.msg)
        }
    }


}
