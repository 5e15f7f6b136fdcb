package com.app.micaihu.module.army.adapter

import android.view.View
import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.share.loadCircleImage
import com.app.micaihu.view.bean.ArmyMember
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Army members with their grade. With showSelect every row has a tick box; otherwise only rows
 * whose member is marked showSelect do. The holders of a position (isCurrentMember) have none,
 * and their header (the position, with 任命) shows beside the empty view too.
 */
class ArmyMemberAdapter(private val showSelect: Boolean) :
    BaseQuickAdapter<ArmyMember.Member, BaseViewHolder>(R.layout.army_member_item) {

    var isCurrentMember = false
        set(value) { field = value; headerWithEmptyEnable = value }

    override fun convert(holder: BaseViewHolder, item: ArmyMember.Member) {
        holder.getView<ImageView>(R.id.ivAvatar).loadCircleImage(item.avatar, R.mipmap.image_default_round)
        holder.setText(R.id.tvNickName, item.nickname)
        holder.setText(R.id.tvGrade, item.grade)
        val tick = holder.getView<ImageView>(R.id.ivSelect)
        tick.visibility = if (!isCurrentMember && (showSelect || item.showSelect)) View.VISIBLE else View.GONE
        tick.setImageResource(if (item.select) R.mipmap.army_member_select_on else R.mipmap.army_member_select_off)
    }

    fun getSelectedMembers(): List<ArmyMember.Member> = data.filter { it.select }

    fun getSelectedCount(): Int = getSelectedMembers().size
}
