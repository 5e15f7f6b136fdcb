package com.app.micaihu.news.adapter.item

import android.app.Activity
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.app.micaihu.R
import com.app.micaihu.ad.express.AdLoader
import com.app.micaihu.ad.express.FilterDialog
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.news.adapter.NewsAdapter
import com.blankj.utilcode.util.LogUtils
import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

//头条广告
class AdItemProvider : BaseItemProvider<NewsEntity>() {
    /**
     * This is set only through setActivity. Reading it before a non-null activity was passed
     * throws, because it is lateinit.
     */
    private lateinit var mActivity: Activity
    private var skipCache = false
    /**
     * Ads are keyed by adapter layout position, so rebinding the same position can reuse an ad
     * instead of loading it again.
     */
    private var mAdCache: SparseArray<TTNativeExpressAd> = SparseArray<TTNativeExpressAd>()

    override val itemViewType: Int
        get() = NewsAdapter.TYPE_AD

    override val layoutId: Int
        get() = R.layout.item_toutiao_express_ad

    override fun convert(viewHolder: BaseViewHolder, newsEntity: NewsEntity) {
        val adContainer = viewHolder.getView<FrameLayout>(R.id.view_express)
        val divider = viewHolder.getView<View>(R.id.item_divider)
        if (adContainer == null) {
            return
        }
        divider.visibility = View.VISIBLE
        adContainer.visibility = View.VISIBLE
        // Holders are recycled across positions, so ad views from an earlier binding are cleared
        // first.
        adContainer.removeAllViews()
        if (newsEntity.nativeAd != null) {
            val position = viewHolder.layoutPosition
            // While skipCache is false, a cached ad for this position is rendered and no new load
            // is started.
            if (!skipCache) {
                val cache = mAdCache[position]
                if (cache != null) {
                    renderAd(adContainer, position, newsEntity, cache)
                    return
                }
            }
            AdLoader.getInstance().loadExpressAd(mActivity, newsEntity.nativeAd, object : AdLoader.AdLoadListener {
                override fun onNativeAdLoad(ad: TTNativeExpressAd?, isExpress: Boolean) {
                    // Only express ads are rendered, so a null or non-express result leaves the
                    // container empty. A holder rebound to another position meanwhile only gets
                    // the ad cached.
                    if (ad != null && isExpress && viewHolder.layoutPosition == position) {
                        renderAd(adContainer, position, newsEntity, ad)
                    } else if (ad != null && isExpress) {
                        mAdCache.put(position, ad)
                    }
                }
            })
        }
    }

    /**
     * Sets the activity used to load the ads; null is ignored.
     * @param activity
     */
    fun setActivity(activity: Activity?) {
        if (activity != null) {
            mActivity = activity
        }
    }

    private fun renderAd(adContainer: FrameLayout, position: Int, data: NewsEntity?, ad: TTNativeExpressAd?) {
        if (data == null) {
            return
        }
        if (ad == null) {
            return
        }
        // The ad is cached before its view is attached.
        mAdCache.put(position, ad)
        setupDislike(adContainer, ad, position)
        val adView = ad.expressAdView
        // A view can have only one parent, so an ad view still attached elsewhere is moved here.
        if (adView != null) {
            (adView.parent as? ViewGroup)?.removeView(adView)
            adContainer.addView(adView)
        }
    }

    private class DislikeClickListener(val position: Int,val adContainer: FrameLayout) : FilterDialog.FilterItemListener {

        override fun onItemClick(filterWord: FilterWord) {
            //用户选择不喜欢原因后，移除广告展示
            LogUtils.d("toutiao filterWord", filterWord.name, "del position->$position")
            // This hides only this container. The item stays in the adapter data, and the ad stays
            // in the cache.
            adContainer.visibility = View.GONE
        }

    }

    /**
     * Without dislikeInfo or filter words, no custom dislike dialog is attached to the ad.
     */
    private fun setupDislike(adContainer: FrameLayout, ad: TTNativeExpressAd, position: Int) {
        if (ad.dislikeInfo == null) {
            return
        }
        val dislikeInfo = ad.dislikeInfo
        val filterWords = dislikeInfo.filterWords
        if (filterWords == null || filterWords.isEmpty()) {
            return
        }
        val dislikeDialog = FilterDialog(context, filterWords)
        dislikeDialog.setFilterItemListener(DislikeClickListener(position,adContainer))
        dislikeDialog.setCancelable(true);
        dislikeDialog.setCanceledOnTouchOutside(true);
        ad.setDislikeDialog(dislikeDialog)
    }

}
