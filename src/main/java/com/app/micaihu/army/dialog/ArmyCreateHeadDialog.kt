/*
 * Shows army icons in a three-column grid inside a dialog and reports the chosen one on confirm.
 * The caller supplies icons through setIcons and a listener through setOnHeadClickListener.
 * Tapping a cell only marks it selected in the adapter, and OK reads the adapter's current
 * selection, passes it to the listener and closes the dialog.
 */
package com.app.micaihu.army.dialog

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.base.BaseDialogFragment
import com.app.micaihu.R
import com.app.micaihu.module.army.adapter.ArmyIconAdapter
import com.app.micaihu.view.bean.ArmyIcon
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.army_create_head_dialog.*

class ArmyCreateHeadDialog : BaseDialogFragment() {

    // Created lazily on first use and independent of the view, so setIcons can fill it before
    // initView attaches it to rvHead.
    private val iconAdapter by lazy { ArmyIconAdapter() }
    private var headClickListener: ArmyIconSelectListener? = null

    override fun getLayoutId(): Int = R.layout.army_create_head_dialog

    override fun initView() {
        rvHead.layoutManager = GridLayoutManager(context, 3)
        rvHead.adapter = iconAdapter
    }

    fun setIcons(list: List<ArmyIcon>) {
        iconAdapter.setNewInstance(list.toMutableList())
    }

    fun setOnHeadClickListener(onHeadClickListener: ArmyIconSelectListener) {
        this.headClickListener = onHeadClickListener
    }

    override fun initListener() {

        tvOk.setOnClickListener {
            // With no listener set, the selection is dropped, but the dialog still closes.
            headClickListener?.onIconSelected(iconAdapter.getSelectIcon())
            dismiss()
        }

        iconAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: android.view.View, position: Int) {
                iconAdapter.setSelectPosition(position)
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface ArmyIconSelectListener {
         fun onIconSelected(icon: String)
    }
}
