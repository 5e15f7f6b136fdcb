/*
 * Fills a position header from an ArmyCurrentMember. Its appoint button opens the holder-setting
 * screen with the army id, the level given to setLevel, the maximum holders and the current
 * members. setHeaderData and setLevel should run before a tap; until data is set, a tap does
 * nothing, and level stays empty if setLevel was never called.
 */
package com.app.micaihu.army.header

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.ui.base.BaseLinearLayout
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.view.army.activity.ArmyOfficialPositionSetListActivity
import com.app.micaihu.view.bean.ArmyCurrentMember
import com.blankj.utilcode.util.ActivityUtils
import java.util.ArrayList

/**
 * Header of one official position's holders: its name, how many hold it of how many may, and the
 * entry to appoint its holders.
 */
class ArmyHeaderView(context: Context, private val armyId: String) : BaseLinearLayout(context) {

    private var data: ArmyCurrentMember? = null
    private var level = ""

    override val layoutId get() = R.layout.army_position_header

    override fun initView() {}

    override fun initEvents() {
        findViewById<TextView>(R.id.tvAppoint).setOnClickListener {
            val current = data ?: return@setOnClickListener
            val bundle = Bundle()
            bundle.putString(ArmyConfig.ExtraKeys.id, armyId)
            bundle.putString(ArmyConfig.ExtraKeys.level, level)
            bundle.putInt(ArmyConfig.ExtraKeys.max, current.totleNum)
            // Copying into java.util.ArrayList gives putSerializable a Serializable list whatever
            // list type memberList is.
            bundle.putSerializable(ArmyConfig.ExtraKeys.list, ArrayList(current.memberList))
            ActivityUtils.startActivity(Intent(context, ArmyOfficialPositionSetListActivity::class.java).putExtras(bundle))
        }
    }

    fun setHeaderData(data: ArmyCurrentMember?) {
        // A null argument returns at once, keeping the earlier data and texts.
        this.data = data ?: return
        findViewById<TextView>(R.id.tvLevelName).text = data.currentLevel
        // Shows holders over the allowed number, e.g. 3 of 5 as "3/5".
        findViewById<TextView>(R.id.tvCount).text = "${data.currentNum}/${data.totleNum}"
    }

    fun setLevel(level: String) {
        this.level = level
    }
}
