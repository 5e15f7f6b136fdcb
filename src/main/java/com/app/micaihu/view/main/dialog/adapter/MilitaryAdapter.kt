/*
 * Binds each Military to a row showing its icon and name, and highlights the checked row with a
 * background colour. setChecked rewrites the check flag of every item and redraws the whole list.
 */
package com.app.micaihu.view.main.dialog.adapter

import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.view.bean.Military
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 军种列表：图标和名称，选中的一项高亮
 */
class MilitaryAdapter : BaseQuickAdapter<Military, BaseViewHolder>(R.layout.main_military_item) {

    override fun convert(holder: BaseViewHolder, item: Military) {
        holder.getView<ImageView>(R.id.ivMilitary).setImageResource(item.icon)
        holder.setText(R.id.tvMilitary, item.name)
        // Unchecked rows are set transparent explicitly, because a recycled view still carries the
        // previous row's background.
        holder.itemView.setBackgroundColor(ColorUtils.getColor(if (item.check) R.color.military_checked else android.R.color.transparent))
    }

    fun setMilitaryList(list: List<Military>) {
        // The adapter gets its own copy of the list, so later changes to the caller's list don't
        // reach it. The items themselves are shared, so setChecked also changes the caller's
        // objects.
        setNewInstance(list.toMutableList())
    }

    /** Checks the item at [position] and unchecks the others. */
    fun setChecked(position: Int) {
        // An out-of-range position, such as -1, unchecks every item.
        data.forEachIndexed { index, military -> military.check = index == position }
        notifyDataSetChanged()
    }

    /**
     * Another name for setChecked.
     */
    fun setSelectPosition(position: Int) = setChecked(position)
}
