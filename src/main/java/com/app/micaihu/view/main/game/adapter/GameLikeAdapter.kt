/*
 * Binds each recommended game to a grid cell showing its icon and title.
 */
package com.app.micaihu.view.main.game.adapter

import com.app.micaihu.R
import com.app.micaihu.bean.game.GameCenterEntity
import com.app.micaihu.utils.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 猜你喜欢的游戏适配器
 */
class GameLikeAdapter : BaseQuickAdapter<GameCenterEntity, BaseViewHolder>(R.layout.item_game_like) {
    override fun convert(holder: BaseViewHolder, item: GameCenterEntity) {
        // The cell uses the entity's appIcon and articleTitle fields. articleId is what a tap uses
        // to open the detail page.
        ImageLoader.loadImage(item.appIcon, holder.getView(R.id.game_logo))
        holder.setText(R.id.game_title, item.articleTitle)
    }
}
