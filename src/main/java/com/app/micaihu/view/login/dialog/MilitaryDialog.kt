/*
 * Shows a three-column grid of ranks built from ArmyConfig, marks the stored rank as selected, and
 * on a tap saves the chosen id to UserStore and passes it to changeListener. The adapter is lazy
 * and attaches itself to rvMilitary the first time it is read, which happens in initListeners.
 * Rank ids are list positions plus one.
 */
package com.app.micaihu.view.login.dialog

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.base.BaseDialog
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.utils.ImageLoader
import com.app.micaihu.view.bean.Military
import com.app.micaihu.view.main.dialog.adapter.MilitaryAdapter
import com.app.utils.user.UserStore
import kotlinx.android.synthetic.main.mian_no_login_dialog.*

/**
 *    desc   : 军衔选择弹窗
 */
class MilitaryDialog(context: Context) : BaseDialog(context) {

    /** 军衔列表 */
    private val adapter by lazy {
        // Reading adapter for the first time binds it to rvMilitary and loads its items, so the
        // layout views must already exist.
        MilitaryAdapter().apply {
            val layoutManager = GridLayoutManager(context, 3)
            rvMilitary.layoutManager = layoutManager
            rvMilitary.adapter = this
            setNewInstance(loadMilitaryList())
        }
    }

    var changeListener: MilitaryChangeListener? = null

    override fun getLayoutId(): Int {
        return R.layout.mian_no_login_dialog
    }

    override fun initView() {
        ImageLoader.loadCenterCrop(R.mipmap.main_login_huniu, ivHuniu)
    }

    override fun initListeners() {
        tvOk.setOnClickListener {
            dismiss()
        }

        ivClose.setOnClickListener {
            dismiss()
        }

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            adapter.setSelectPosition(position)
            // Saved as a string, the same form loadMilitaryList reads back with toInt.
            UserStore.getInstance().setMilitary("${item.id}")
            changeListener?.onMilitarySelected(item.id)
        }
    }

    /**
     * 加载军衔列表
     */
    private fun loadMilitaryList(): ArrayList<Military> {
        val mutableList = arrayListOf<Military>()
        val military = UserStore.getInstance().military
        // An empty stored value falls back to rank id 1.
        var current = if (military.isNotEmpty()) {
            military.toInt()
        } else {
            1
        }

        // Ids are index + 1, so three names give ids 1, 2 and 3. With a stored "2", only the
        // second item is selected, and an id outside that range leaves no item selected.
        ArmyConfig.armyNames.forEachIndexed { index, s ->
            val id = index + 1
            val item = if (current == id) {
                Military(id, s, ArmyConfig.armyAvatarResIds[index], true).also {
                    // Writes the selected id back to the store, so the fallback of 1 is saved when
                    // nothing was stored.
                    UserStore.getInstance().setMilitary("$id")
                }
            } else {
                Military(id, s, ArmyConfig.armyAvatarResIds[index], false)
            }
            mutableList.add(item)
        }
        return mutableList
    }

    fun setOnChangeMilitaryListener(onChangeMilitaryListener: MilitaryChangeListener) {
        this.changeListener = onChangeMilitaryListener
    }

    // The value passed as index is the 1-based item id, not the grid position.
    fun interface MilitaryChangeListener {
        fun onMilitarySelected(index: Int)
    }
}
