/*
 * Shows each army that can be browsed as a row with its emblem, title, a one-line summary and its
 * description.
 */
package com.app.micaihu.module.army.adapter

import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.share.loadImage
import com.app.micaihu.view.bean.ArmyList
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The armies one may look at and join.
 */
class ArmyListAdapter : BaseQuickAdapter<ArmyList.ArmyGroup, BaseViewHolder>(R.layout.army_list_item) {

    override fun convert(holder: BaseViewHolder, item: ArmyList.ArmyGroup) {
        holder.getView<ImageView>(R.id.ivArmyIcon).loadImage(item.icon, R.mipmap.image_default_round)
        holder.setText(R.id.tvName, item.title)
        // For example, level 3, 12 of 50 members, zone East and tags [A, B] give "Lv.3  12/50人
        // East  A B"; an empty tag list leaves trailing spaces.
        holder.setText(R.id.tvInfo, "Lv.${item.level}  ${item.member}/${item.memberLimit}人  ${item.warZone}  ${item.tag.joinToString(" ")}")
        holder.setText(R.id.tvDesc, item.description)
    }
}
