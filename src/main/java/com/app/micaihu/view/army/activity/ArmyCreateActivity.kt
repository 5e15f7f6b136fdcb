/*
 * Lets the user build a new army. The presenter first fetches the choices, which fill the emblem
 * list, the notice and the tag and war-zone spinners. The emblem dialog picks one of those
 * emblems. The create button checks the name and sends all fields to the presenter. A successful
 * result broadcasts armyCreateSuccess and shows the success dialog.
 */
package com.app.micaihu.view.army.activity

import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import app.ui.base.MvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.army.contract.ArmyCreateContract
import com.app.micaihu.army.dialog.ArmyCreateHeadDialog
import com.app.micaihu.army.dialog.ArmyCreateSuccessDialog
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.presenter.social.ArmyCreatePresenter
import com.app.micaihu.share.loadImage
import com.app.micaihu.view.bean.ArmyCreateInfo
import com.app.micaihu.view.bean.ArmyIcon
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Create an army: its emblem (chosen in a dialog), name, tag, war zone and description. On
 * success the success dialog closes this screen.
 */
class ArmyCreateActivity : MvpActivity<ArmyCreateContract.ArmyCreateView, ArmyCreatePresenter>(),
    ArmyCreateContract.ArmyCreateView {

    /**
     * Emblem choices from the last loaded result; until that result arrives, the dialog has
     * nothing to offer.
     */
    private var icons: List<String> = emptyList()
    /**
     * The chosen emblem; the dialog marks it as selected when it opens again.
     */
    private var armyIcon = ""

    override fun getLayoutId() = R.layout.army_create_activity

    override fun createPresenter() = ArmyCreatePresenter()

    override fun initListeners() {
        findViewById<ImageView>(R.id.ivArmyIcon).setOnClickListener {
            val dialog = ArmyCreateHeadDialog()
            dialog.setIcons(icons.map { ArmyIcon(it, it == armyIcon) })
            dialog.setOnHeadClickListener(object : ArmyCreateHeadDialog.ArmyIconSelectListener {
                override fun onIconSelected(icon: String) {
                    armyIcon = icon
                    findViewById<ImageView>(R.id.ivArmyIcon).loadImage(icon, R.mipmap.image_default_round)
                }
            })
            dialog.show(supportFragmentManager)
        }
        findViewById<TextView>(R.id.tvCreate).setOnClickListener {
            // Because the name is trimmed, a name of only spaces counts as empty and is refused
            // with a toast.
            val name = findViewById<EditText>(R.id.etName).text.toString().trim()
            if (name.isEmpty()) {
                ToastUtils.showShort("请输入军团名称")
                return@setOnClickListener
            }
            // A spinner with no selection, for example before the choices have loaded, sends an
            // empty tag or zone; the description is sent untrimmed.
            presenter?.createArmy(armyIcon, name, findViewById<Spinner>(R.id.spTag).selectedItem?.toString() ?: "",
                findViewById<Spinner>(R.id.spWarZone).selectedItem?.toString() ?: "",
                findViewById<EditText>(R.id.etDesc).text.toString())
        }
    }

    override fun initData() {
        presenter?.loadIcons()
    }

    /**
     * Null data means failure: the server's message is shown, or the network error text when there
     * was no result at all.
     */
    override fun onCreateResult(result: BaseBean<ArmyCreateInfo>?) {
        val info = result?.data
        if (info == null) {
            ToastUtils.showShort(result?.msg ?: getString(R.string.net_error))
            return
        }
        icons = info.armyIcon ?: emptyList()
        findViewById<TextView>(R.id.tvNotice).text = info.notice
        // A missing tag or zone list gives an empty spinner.
        findViewById<Spinner>(R.id.spTag).adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, info.tag ?: emptyList())
        findViewById<Spinner>(R.id.spWarZone).adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, info.warZone ?: emptyList())
    }

    /**
     * A successful result broadcasts armyCreateSuccess, which ArmyListActivity observes to
     * refresh, and then shows the success dialog; a failed one only shows its message.
     */
    override fun onDismissResult(result: BaseBean<Any>?) {
        if (result == null) {
            ToastUtils.showShort(R.string.net_error)
        } else if (result.isSuccess) {
            LiveEventBus.get<Boolean>(ArmyConfig.BroadcastActions.armyCreateSuccess).post(true)
            ArmyCreateSuccessDialog().show(supportFragmentManager)
        } else {
            ToastUtils.showShort(result.msg)
        }
    }
}
