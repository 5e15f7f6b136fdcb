/*
 * Lists the emblems to choose from and keeps the choice in each ArmyIcon's select flag. convert
 * turns that flag into the tick's visibility, and getSelectIcon reads it back.
 */
package com.app.micaihu.module.army.adapter

import android.view.View
import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.share.loadImage
import com.app.micaihu.view.bean.ArmyIcon
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The army emblems to choose from; at most one is selected.
 */
class ArmyIconAdapter : BaseQuickAdapter<ArmyIcon, BaseViewHolder>(R.layout.army_icon_item) {

    override fun convert(holder: BaseViewHolder, item: ArmyIcon) {
        holder.getView<ImageView>(R.id.ivIcon).loadImage(item.icon, R.mipmap.image_default_round)
        holder.getView<View>(R.id.ivSelect).visibility = if (item.select) View.VISIBLE else View.GONE
    }

    fun setSelectPosition(position: Int) {
        // Every flag is set at once, true only at position, so at most one emblem stays selected;
        // a position outside the list, such as -1, clears them all.
        data.forEachIndexed { index, icon -> icon.select = index == position }
        // The whole list is redrawn because both the old and the new selected rows change.
        notifyDataSetChanged()
    }

    /** The selected emblem, or "" when none is. */
    fun getSelectIcon(): String = data.firstOrNull { it.select }?.icon ?: ""
}
