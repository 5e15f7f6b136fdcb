/*
 * Binds TYPE_BIG_IMAGE article rows. It sets the texts, the first thumbnail, the circular author
 * avatar and the tag image. It then wires the like container and the author avatar to click
 * listeners. Every bind logs an exposure event and recomputes the like state from FavoriteManager,
 * so a recycled holder never keeps the previous row's state.
 */
package com.app.micaihu.home.news.provider

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.configure.TrackingKeys
import com.app.micaihu.home.news.NewsAdapter
import com.app.micaihu.share.ImageLoader
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.utils.FavoriteManager
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ImageNewsItemProvider : BaseItemProvider<NewsEntity>() {

    override val itemViewType: Int
        get() = NewsAdapter.TYPE_BIG_IMAGE

    override val layoutId: Int
        get() = R.layout.exclusive_item_type_one_big_image

    override fun convert(helper: BaseViewHolder, item: NewsEntity) {
        // This fires on each bind, not once per article, so scrolling a row out of view and back
        // logs it again.
        EventTracker.onEvent("articlelist_exposed", TrackingKeys.original)
        helper.setText(R.id.tvAuthor, item.authorName)
        helper.setText(R.id.tvTimeAgo, item.articleTime)
        helper.setText(R.id.tvAgreeNum, item.praiseNum)
        helper.setText(R.id.tvCommentNum, item.commentNum)
        helper.setText(R.id.tvTitle, item.articleTitle)
        
        val articleThumbs = item.articleThumb
        // Only the first thumbnail is shown. With none, ivImg shows the default image.
        ImageLoader.loadImageRes(helper.getView<ImageView>(R.id.ivImg), articleThumbs?.firstOrNull(), R.mipmap.icon_default)
        
        val ivAuthorImg = helper.getView<ImageView>(R.id.ivAuthorImg)
        ImageLoader.loadCircleImageRes(ivAuthorImg, item.authorHeadPic, R.drawable.user_head_def)
        ImageLoader.loadImage(helper.getView<ImageView>(R.id.ivTag), item.articleMark)
        
        setupLikeButton(helper, item, helper.getView(R.id.flLaudContainer))
        ivAuthorImg.setOnClickListener(AuthorClickListener(item))
    }

    /**
     * When the article is already praised, the count is disabled and the container tag is true.
     * Otherwise the count is enabled and the tag holds the entity. The container itself is what
     * FavoriteManager.praise receives on click.
     */
    private fun setupLikeButton(helper: BaseViewHolder, item: NewsEntity, laudContainer: FrameLayout) {
        if (FavoriteManager.getInstance().isPraised(item.articleId, true)) {
            helper.setEnabled(R.id.tvAgreeNum, false)
            laudContainer.tag = true
        } else {
            helper.setEnabled(R.id.tvAgreeNum, true)
            laudContainer.tag = item
        }
        laudContainer.setOnClickListener(LikeClickListener(laudContainer))
    }

    private class LikeClickListener(private val layout: FrameLayout) : View.OnClickListener {
        override fun onClick(v: View?) {
            // setupLikeButton always sets a non-null tag before adding this listener, so a null
            // tag only happens when someone else clears it.
            if (layout.tag == null) return
            FavoriteManager.getInstance().praise(layout, null)
        }
    }

    private class AuthorClickListener(private val item: NewsEntity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The profile opens from the top activity rather than from the clicked view's context,
            // using the author id captured at bind time.
            MyHomepageDynamicActivity.start(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), item.authorId)
        }
    }
}
