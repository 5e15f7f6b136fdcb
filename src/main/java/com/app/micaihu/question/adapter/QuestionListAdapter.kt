/*
 * Binds each question row in a paged list (load-more comes from the LoadMoreModule mixin). A row
 * shows the title and reply count, then either an answer button when the question has no comments,
 * or a block built from the first comment: avatar, rank icon, author details, time and content.
 * The question's own honour picture is shown next to the author. Both tracking events fire inside
 * convert, so they are sent again each time a row is bound, including when it scrolls back into
 * view.
 */
package com.app.micaihu.question.adapter

import android.view.View
import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.share.loadCircleImageRes
import com.app.micaihu.share.loadImage
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.bean.QuestionList
import com.app.utils.util.view.expression.view.BiaoQinTextView
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class QuestionListAdapter :
    BaseQuickAdapter<QuestionList.Cmt, BaseViewHolder>(R.layout.question_list_item), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: QuestionList.Cmt) {
        EventTracker.onEvent("answerlist_exposure","问答列表曝光");
        EventTracker.onEvent("answer_exposed","问答列表_曝光");
        holder.setText(R.id.tvQuestionTitle, item.title)
        holder.setText(R.id.tvAnswerNum, "${item.replyNum}回答")
        val cmts: List<QuestionList.Cmt.CmtX>? = item.cmtList
        // Null and empty lists are treated the same. Each branch sets both views, because a
        // recycled holder may still show the other state from an earlier item.
        if (cmts.isNullOrEmpty()) {
            holder.setGone(R.id.rlAnswer, true)
            holder.setVisible(R.id.cardAnswerBtn, true)
        } else {
            holder.setGone(R.id.cardAnswerBtn, true)
            holder.setVisible(R.id.rlAnswer, true)
            // Only the first comment is displayed. Any further entries in cmtList are ignored
            // here.
            val firstComment: QuestionList.Cmt.CmtX = cmts[0]

            firstComment.let { it ->
                loadCircleImageRes(
                    holder.getView(R.id.ivAuthorImage),
                    it.headPic,
                    R.drawable.user_head_def
                )
                loadImage(holder.getView(R.id.ivArmyOfficialPic), it.rankIcon)
                // honourPic is read from the question item, not the comment. Visibility is set in
                // both branches so a recycled row does not keep an old picture.
                if (StringUtils.isEmpty(item.honourPic)) {
                    holder.getView<ImageView>(R.id.ivHonourPic).visibility = View.GONE
                } else {
                    holder.getView<ImageView>(R.id.ivHonourPic).visibility = View.VISIBLE
                    loadImage(holder.getView(R.id.ivHonourPic), item.honourPic)
                }
                holder.setText(R.id.tvAuthorName, it.nickName)
                holder.setText(R.id.tvAuthorRank, it.rankName)
                holder.setText(R.id.tvArmyGroupInfo, it.armyGroupInfo)
                holder.setText(R.id.tvPublishTime, it.publishTime)
                holder.getView<BiaoQinTextView>(R.id.tvFirstAnswer)
                    .setPicText(it.content)
            }

        }
    }
}
