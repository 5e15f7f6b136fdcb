package com.app.micaihu.home.news

import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.bean.news.VideoChannel
import com.app.micaihu.share.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ChannelHeaderAdapter : BaseQuickAdapter<VideoChannel, BaseViewHolder>(R.layout.exclusive_list_header_item) {

    /**
     * Binds one channel per header cell: the icon into ivUserIcon and the title into
     * tvChannelTitle.
     */
    override fun convert(helper: BaseViewHolder, item: VideoChannel) {
        ImageLoader.loadImage(helper.getView<ImageView>(R.id.ivUserIcon), item.icon)
        helper.setText(R.id.tvChannelTitle, item.title)
    }
}
