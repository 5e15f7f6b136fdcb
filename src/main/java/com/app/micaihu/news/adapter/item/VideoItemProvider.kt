/*
 * Binds video rows. Each bind tracks an exposure, loads the author avatar, sets the comment and
 * author text, and sets up the list player with a title and thumbnail. While the player is not
 * playing, it also shows the play count, and it sets up the praise button. The provider registers
 * itself as each player's user-action listener and stores the row's play-count view as that
 * player's tag, so onEvent can hide the count on the current player when playback is started. The
 * praise container's tag records the state, and the container itself is handed to
 * FavoriteManager.praise on click.
 */
package com.app.micaihu.news.adapter.item

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.app.micaihu.R
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.configure.TrackingKeys
import com.app.micaihu.news.adapter.NewsAdapter
import com.app.micaihu.share.loadCircleImageRes
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.utils.FavoriteManager
import com.app.micaihu.videoplayer.JCVideoPlayerStandard
import com.app.micaihu.videoplayer.JcUserActionListener
import com.app.micaihu.videoplayer.VideoPlayerHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

//视频类型
class VideoItemProvider : BaseItemProvider<NewsEntity>(), JcUserActionListener {
    /**
     * One provider instance serves every row, so this holds the play-count view of whichever item
     * was bound last; each player keeps its own row's view as its tag.
     */
    private var playNumView: TextView? = null

    override val itemViewType: Int
        get() = NewsAdapter.TYPE_VIDEO

    /**
     * Any other action type is ignored.
     */
    override fun onEvent(type: Int, url: String?, screen: Int, vararg objects: Any?) {
        // When the user starts the video, the play count is hidden if it is showing.
        if (type == JCVideoPlayerStandard.ON_CLICK_START_ICON || type == JCVideoPlayerStandard.ON_CLICK_START_THUMB) {
            // The tag was set by convert to that row's play-count view, and a missing player or a
            // tag that is not a TextView yields null, so nothing changes.
            val playNum = VideoPlayerHolder.getInstance().currentPlayer?.tag as? TextView
            if (playNum != null && playNum.visibility == View.VISIBLE) {
                playNum.visibility = View.GONE
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.original_list_item_video

    override fun convert(viewHolder: BaseViewHolder, item: NewsEntity) {

        // This runs on every bind, so a row scrolled back into view is counted again.
        EventTracker.trackEvent("videolist_exposed",TrackingKeys.video)

        loadCircleImageRes(viewHolder.getView<ImageView>(R.id.ivAuthorImg),item.authorHeadPic,R.drawable.user_head_def)

        playNumView = viewHolder.getView(R.id.tvPlayNum)
        val mPlayer =
            viewHolder.getView<JCVideoPlayerStandard>(R.id.item_videoplayer)
        // Width and height ratios of 2 and 1 size the player at twice as wide as tall.
        mPlayer.setWidthRatio(2)
        mPlayer.setHeightRatio(1)
        mPlayer.setJcUserAction(this)
        // Ties this player to its own row's count view, because playNumView changes with every
        // bind.
        mPlayer.tag = playNumView

        viewHolder.setText(R.id.tvCommentNum,item.commentNum)
        viewHolder.setText(R.id.tvAuthor,item.authorName)
        mPlayer.setShowTitle(true)
        // The first thumbnail is used, and a null or empty thumbnail list falls back to an empty
        // string.
        if (item.articleThumb!=null){
            if (item.articleThumb.size!=0){
                mPlayer.setUp(
                    item.videoCurl, JCVideoPlayerStandard.SCREEN_LIST,
                    item.articleTitle, item.articleThumb[0]
                )
            }else{
                mPlayer.setUp(
                    item.videoCurl, JCVideoPlayerStandard.SCREEN_LIST, item.articleTitle, ""
                )
            }
        }else{
            mPlayer.setUp(
                item.videoCurl, JCVideoPlayerStandard.SCREEN_LIST, item.articleTitle, ""
            )
        }


        mPlayer.setNewsData(item,item.urlStatus)

        // A rebound row whose player is already playing keeps the count hidden, as does a null or
        // empty clickNum.
        if (!mPlayer.isPlaying() && !TextUtils.isEmpty(item.clickNum)) {
            playNumView?.text = item.clickNum
            playNumView?.visibility = View.VISIBLE
        } else {
            playNumView?.visibility = View.GONE
        }

        // 点赞
        val tvPraise = viewHolder.getView<TextView>(R.id.tvZan);
        tvPraise.text = item.praiseNum
        val flLaudContainer = viewHolder.getView<FrameLayout>(R.id.flLaudContainer)

        // Sets a tag of true when the item is already praised, and otherwise the item itself, so
        // one tag carries both the state and the data.
        if (FavoriteManager.getInstance().hasPraised(item.articleId, true)) {
            tvPraise.isEnabled = false
            flLaudContainer.tag = true
        } else {
            tvPraise.isEnabled = true
            flLaudContainer.tag = item
        }
        flLaudContainer.setOnClickListener(PraiseClickListener(flLaudContainer))
    }

    /**
     * 点赞
     */
    private class PraiseClickListener(private val layout: FrameLayout?) : View.OnClickListener {
        override fun onClick(v: View) {
            // A container without a tag is ignored.
            if (layout!!.tag == null) {
                return
            }
            val fm = FavoriteManager.getInstance()
            fm.praise(layout, null)
        }
    }


}
