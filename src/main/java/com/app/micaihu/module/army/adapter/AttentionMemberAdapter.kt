package com.app.micaihu.module.army.adapter

import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.bean.infor.AttentionAndFansBean
import com.app.micaihu.share.loadCircleImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Users I follow, or my fans, each with a follow button (its text given by followText) and an
 * invite button.
 */
class AttentionMemberAdapter(private val followText: String) :
    BaseQuickAdapter<AttentionAndFansBean, BaseViewHolder>(R.layout.army_attention_item) {

    init {
        addChildClickViewIds(R.id.tvFollow, R.id.tvInvite)
    }

    override fun convert(holder: BaseViewHolder, item: AttentionAndFansBean) {
        holder.getView<ImageView>(R.id.ivAvatar).loadCircleImage(item.headPic, R.mipmap.image_default_round)
        holder.setText(R.id.tvNickName, item.nickName)
        holder.setText(R.id.tvFollow, followText)
    }
}
