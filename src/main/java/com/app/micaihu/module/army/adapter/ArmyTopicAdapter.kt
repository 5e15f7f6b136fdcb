/*
 * Shows each topic of the army as a row with the poster's nickname and publish time above its
 * content.
 */
package com.app.micaihu.module.army.adapter

import com.app.micaihu.R
import com.app.micaihu.view.bean.QuestionList
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The topics posted in my army, newest first.
 */
class ArmyTopicAdapter : BaseQuickAdapter<QuestionList.Cmt, BaseViewHolder>(R.layout.army_topic_item) {

    override fun convert(holder: BaseViewHolder, item: QuestionList.Cmt) {
        // Nickname and time share one view, separated by two spaces.
        holder.setText(R.id.tvNickName, "${item.nickName}  ${item.publishTime}")
        holder.setText(R.id.tvContent, item.content)
    }
}
