/*
 * Binds each Arms.Button to the arms_list_item layout: the logo loads with a round default
 * placeholder, then title and description are set; LoadMoreModule adds the library's load-more
 * support.
 */
package com.app.micaihu.view.arms.adapter

import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.share.loadImageRes
import com.app.micaihu.view.bean.Arms
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.BaseQuickAdapter

class ArmsAdapter : BaseQuickAdapter<Arms.Button, BaseViewHolder>(R.layout.arms_list_item), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Arms.Button) {
        holder.getView<ImageView>(R.id.ivArms).loadImageRes(item.logo, R.mipmap.image_default_round)
        holder.setText(R.id.tvArmsTitle, item.title)
        holder.setText(R.id.tvArmsSubTitle, item.desc)
    }
}
