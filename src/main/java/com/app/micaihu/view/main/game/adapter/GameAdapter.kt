/*
 * Binds each GameContent to one item_game_class row: the download view gets the item as its tag,
 * the icon is loaded and rounded, and the title, slogan and size fill three text views.
 */
package com.app.micaihu.view.main.game.adapter

import com.app.micaihu.R
import com.app.micaihu.bean.game.GameContent
import com.app.micaihu.custom.components.downandupload.LoadingView
import com.app.micaihu.custom.view.CustomImageView
import com.app.micaihu.utils.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.generic.RoundingParams

/**
 * 游戏列表适配器
 */
class GameAdapter : BaseQuickAdapter<GameContent, BaseViewHolder>(R.layout.item_game_class) {
    override fun convert(holder: BaseViewHolder, item: GameContent) {
        val downloadView = holder.getView<LoadingView>(R.id.game_download)
        // The tag is set again on every bind, so a recycled row's download view always holds this
        // row's GameContent and never the previous item.
        downloadView.tag = item
        val ivThumb = holder.getView<CustomImageView>(R.id.game_logo)
        ImageLoader.loadImage(item.appIcon, ivThumb)
        val gameHierarchy = ivThumb.hierarchy
        // A new 28-pixel corner radius is applied on each bind, so every icon is rounded whatever
        // the recycled view held before.
        gameHierarchy.roundingParams = RoundingParams().setCornersRadius(28f)
        holder.setText(R.id.game_title, item.articleTitle)
        holder.setText(R.id.game_desc, item.slogan)
        holder.setText(R.id.game_size, item.appSize)
    }
}
