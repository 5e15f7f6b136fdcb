package com.app.micaihu.module.army.adapter

import android.view.View
import com.app.micaihu.R
import com.app.micaihu.view.bean.ArmyMessage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Army messages: applications to join (type 1) and invitations (type 2). A message still waiting
 * (status 0) shows agree and refuse; an answered one shows how it was answered.
 */
class ArmyMessageAdapter : BaseQuickAdapter<ArmyMessage, BaseViewHolder>(R.layout.army_message_item) {

    init {
        addChildClickViewIds(R.id.tvAgree, R.id.tvRefuse)
    }

    override fun convert(holder: BaseViewHolder, item: ArmyMessage) {
        val what = if (item.type == 1) "申请加入" else "邀请你加入"
        holder.setText(R.id.tvNickName, "${item.nickname} $what ${item.armyInfo?.title ?: ""}")
        holder.setText(R.id.tvMsg, item.msg)
        holder.setText(R.id.tvStatus, when (item.status) { 1 -> "已同意"; 2 -> "已拒绝"; else -> "" })
        val waiting = if (item.status == 0) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.tvAgree).visibility = waiting
        holder.getView<View>(R.id.tvRefuse).visibility = waiting
    }
}
