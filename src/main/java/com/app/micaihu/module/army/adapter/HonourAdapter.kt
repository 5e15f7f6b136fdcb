/*
 * Shows each honour as its icon, loaded with the round default image, and its name.
 */
package com.app.micaihu.module.army.adapter

import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.share.loadImage
import com.app.micaihu.view.bean.Honour
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Honours (medals) with their names.
 */
class HonourAdapter : BaseQuickAdapter<Honour, BaseViewHolder>(R.layout.army_honour_item) {

    override fun convert(holder: BaseViewHolder, item: Honour) {
        // The icon is loaded square, unlike the member avatars, which are loaded as circles.
        holder.getView<ImageView>(R.id.ivIcon).loadImage(item.icon, R.mipmap.image_default_round)
        holder.setText(R.id.tvName, item.name)
    }
}
