/*
 * Binds each news entry to a list row with a video player, author avatar, name and play count. For
 * entries with game info, it also fills a game card with an icon, title, score, star rating and
 * colored type tags. The adapter acts as the player's user-action listener, and game entries also
 * get a GameExposureListener. Once playback passes three seconds, that listener sets the entry's
 * isThreeSecondDisplay flag and swaps the bottom bar for the game card. Because the flag lives on
 * the entity, convert reads it again on each rebind and shows the same panel.
 */
package com.app.micaihu.knowledge.adapter

import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.custom.view.RatingBarView
import com.app.micaihu.share.loadCircleImageRes
import com.app.micaihu.share.loadImage
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.videoplayer.JCVideoPlayerManager
import com.app.micaihu.videoplayer.JCVideoPlayerStandard
import com.app.micaihu.videoplayer.JcUserActionListener
import com.app.utils.tools.StringUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 知识视频适配器
 */
class KnowledgeVideoAdapter : BaseQuickAdapter<NewsEntity, BaseViewHolder>(R.layout.knowledge_item_video_list),
    LoadMoreModule, JcUserActionListener {

    override fun convert(holder: BaseViewHolder, item: NewsEntity) {
        // Fires on every bind, so a row scrolled out and back in is counted as another exposure.
        EventTracker.trackEvent("knowledgelist_exposure", "知识视频曝光")
        holder.getView<ImageView>(R.id.ivAuthorImg).loadCircleImageRes(item.authorHeadPic,R.drawable.user_head_def)

        holder.setText(R.id.tvPlayNum, "${item.clickNum}播放")
        val videoplayer =
            holder.getView<JCVideoPlayerStandard>(R.id.item_videoplayer)
        videoplayer.setWidthRatio(2)
        videoplayer.setHeightRatio(1)
        videoplayer.setJcUserAction(this)
        holder.setText(R.id.tvAuthor, item.authorName)
        videoplayer.setShowTitle(true)
        // A null or empty thumbnail list gives an empty cover string; otherwise only the first
        // thumbnail is used as the cover.
        if (item.articleThumb == null || item.articleThumb.isEmpty()) {
            videoplayer.setUp(item.videoCurl, JCVideoPlayerStandard.SCREEN_LIST, item.articleTitle, "")
        } else {
            videoplayer.setUp(item.videoCurl, JCVideoPlayerStandard.SCREEN_LIST, item.articleTitle, item.articleThumb[0])
        }
        
        videoplayer.setOnClickListener { }
        videoplayer.setNewsData(item,item.urlStatus)

        // 游戏类型视频监听
        val gameInfo = item.gameInfo
        if (gameInfo == null) {
            // Clears a listener left by an earlier game item bound to this recycled holder, so a
            // plain video does not run the game exposure logic.
            videoplayer.setOnVideoListener(null)
            // These visibilities are set again by the isThreeSecondDisplay block below, which runs
            // for every item.
            holder.setVisible(R.id.llBottom, true)
            holder.setGone(R.id.llStart, true)

        } else {
            videoplayer.setOnVideoListener(GameExposureListener(item,holder))
            
            holder.getView<ImageView>(R.id.ivStartPic).loadImage(gameInfo.appIcon)
            holder.setText(R.id.tvGameTitle, gameInfo.title)
            holder.setText(R.id.tvGameScore, gameInfo.gradeScore)
            holder.getView<RatingBarView>(R.id.rbScore)
                .setStar(StringUtils.parseFloat(gameInfo.gradeScore,0f)/2)
            val llTag = holder.getView<LinearLayout>(R.id.llTag)
            // Removes tags left from the item previously bound to this recycled row before adding
            // the new ones.
            llTag.removeAllViews()
            for (i in gameInfo.appType.indices) {
                val tagText = gameInfo.appType[i]
                val tvTag = TextView(context)
                val rightMarginParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                rightMarginParams.rightMargin = SizeUtils.dp2px(10f)
                tvTag.layoutParams = rightMarginParams
                tvTag.text = tagText
                tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
                tvTag.setTextColor(ColorUtils.getColor(R.color.white))
                tvTag.setPadding(SizeUtils.dp2px(10f),SizeUtils.dp2px(2f),SizeUtils.dp2px(10f),SizeUtils.dp2px(2f))
                // Tag backgrounds follow position: the first three tags get backgrounds 1, 2 and
                // 3, and a fourth or later tag reuses background 1.
                when(i){
                    0->tvTag.setBackgroundResource(R.drawable.knowledge_game_tag_bg1)
                    1->tvTag.setBackgroundResource(R.drawable.knowledge_game_tag_bg2)
                    2->tvTag.setBackgroundResource(R.drawable.knowledge_game_tag_bg3)
                    else->tvTag.setBackgroundResource(R.drawable.knowledge_game_tag_bg1)
                }
                llTag.addView(tvTag)
            }
        }

        
        // 3秒显示逻辑
        if(item.isThreeSecondDisplay) {
            // 3秒后只显示 llStart，隐藏 llBottom
            holder.setVisible(R.id.llStart, true)
            holder.setGone(R.id.llBottom, true)
        } else {
            // 默认状态或无游戏时，显示 llBottom
            holder.setVisible(R.id.llBottom, true)
            holder.setGone(R.id.llStart, true)
        }
    }

    override fun onEvent(type: Int, url: String?, screen: Int, vararg objects: Any?) {

    }

    /**
     * 游戏曝光监听
     */
    private class GameExposureListener(
        private val entity: NewsEntity,
        private val holder: BaseViewHolder
    ) : JCVideoPlayerManager.OnVideoListener {
        /**
         * Only the first report with seconds above 3, such as 4, passes, because the flag is set
         * right after; later reports and rebinds send no further exposure event.
         */
        override fun onProgress(seconds: Int) {
            // 检测播放时间是否超过3秒，并控制显示逻辑
            if(seconds > 3&& !entity.isThreeSecondDisplay) {
                EventTracker.trackEvent("knowledgelist_gameexposure", "知识列表游戏曝光")
                entity.isThreeSecondDisplay = true
                // 3秒后固定显示 llStart，隐藏 llBottom
                holder.setVisible(R.id.llStart, true)
                holder.setGone(R.id.llBottom, true)
            }
        }

        /**
         * Only game entries get this listener, so play clicks are tracked for game videos alone.
         */
        override fun onPlayClick() {
            EventTracker.trackEvent("knowledgelist_click", "知识视频点击")
        }

    }
}
