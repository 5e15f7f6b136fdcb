/*
 * Binds one MsgCenter row: its title and its unread count. The count is hidden unless it parses to
 * a number above zero, so a null, empty or non-numeric count is treated as 0 and hidden.
 */
package com.app.micaihu.view.main.msgcenter.adapter

import com.app.micaihu.R
import com.app.micaihu.bean.message.MsgCenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 消息中心的栏目：名称与未读数
 */
class MsgCenterAdapter : BaseQuickAdapter<MsgCenter, BaseViewHolder>(R.layout.item_msg_center) {
    override fun convert(holder: BaseViewHolder, item: MsgCenter) {
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvNum, item.num)
        holder.setGone(R.id.tvNum, (item.num?.toIntOrNull() ?: 0) <= 0)
    }
}
