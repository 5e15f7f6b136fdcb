/*
 * Binds each stored game download to a row showing its logo, title, description and size.
 */
package com.app.micaihu.view.main.game.adapter

import com.app.micaihu.R
import com.app.micaihu.bean.game.GameDownloadEntity
import com.app.micaihu.custom.components.downandupload.LoadingView
import com.app.micaihu.utils.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 我的游戏适配器：每行一个记下的下载，下载按钮显示它的状态
 */
class GameDownloadAdapter : BaseQuickAdapter<GameDownloadEntity, BaseViewHolder>(R.layout.item_game_class) {
    override fun convert(holder: BaseViewHolder, item: GameDownloadEntity) {
        ImageLoader.loadImage(item.logo, holder.getView(R.id.game_logo))
        holder.setText(R.id.game_title, item.name)
        holder.setText(R.id.game_desc, item.describe)
        holder.setText(R.id.game_size, item.appSize)
        // The entity is stored as the download button's tag, so code that handles the button can
        // tell which download it belongs to. This adapter sets nothing else on the button.
        holder.getView<LoadingView>(R.id.game_download).tag = item
    }
}
