/*
 * Binds each army member to one row of the avatar strip, loading the member's avatar as a circle
 * and passing the round default image to the loader.
 */
package com.app.micaihu.module.army.adapter

import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.share.loadCircleImage
import com.app.micaihu.view.bean.ArmyDetail
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The members' avatars on the army detail page.
 */
class ArmyAvatarAdapter : BaseQuickAdapter<ArmyDetail.Member, BaseViewHolder>(R.layout.army_avatar_item) {

    override fun convert(holder: BaseViewHolder, item: ArmyDetail.Member) {
        holder.getView<ImageView>(R.id.ivAvatar).loadCircleImage(item.avatar, R.mipmap.image_default_round)
    }
}
