/*
 * Binds ad rows by placing a loaded TTNativeExpressAd view into the row's FrameLayout. convert
 * first tries the ad cached for the holder's layout position. On a miss it loads through AdLoader
 * with mActivity, so setActivity must have set an activity before then. showExpressAd caches the
 * ad, attaches the dislike dialog and moves the ad view into the layout. A late load for a holder
 * that now shows another position is only cached.
 */
package com.app.micaihu.home.news.provider

import android.app.Activity
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.app.micaihu.R
import com.app.micaihu.ad.express.AdLoader
import com.app.micaihu.ad.express.FilterDialog
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.home.news.NewsAdapter
import com.blankj.utilcode.util.LogUtils
import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ExpressAdProvider : BaseItemProvider<NewsEntity>() {

    /**
     * This is lateinit and set only by a non-null setActivity. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: Activity
    private var skipCache = false
    /**
     * Ads keyed by adapter layout position. Entries are written by showExpressAd and by loads that
     * finish after their holder was rebound.
     */
    private val expressAds = SparseArray<TTNativeExpressAd>()

    override val itemViewType: Int
        get() = NewsAdapter.TYPE_AD

    override val layoutId: Int
        get() = R.layout.item_toutiao_express_ad

    override fun convert(helper: BaseViewHolder, newsEntity: NewsEntity) {
        val expressAdLayout = helper.getView<FrameLayout>(R.id.view_express)
        val itemDivider = helper.getView<View>(R.id.item_divider)
        if (expressAdLayout == null) return
        
        itemDivider.visibility = View.VISIBLE
        expressAdLayout.visibility = View.VISIBLE
        // A recycled holder may still contain the ad view of the row it showed before, so the
        // layout is cleared first.
        expressAdLayout.removeAllViews()
        
        val nativeAd = newsEntity.nativeAd ?: return
        // The position is captured now because the load callback runs later. By then
        // helper.layoutPosition may belong to another row.
        val position = helper.layoutPosition
        
        // Reuse an ad already loaded for this position
        if (!skipCache) {
            val adInfo = expressAds.get(position)
            if (adInfo != null) {
                showExpressAd(expressAdLayout, position, newsEntity, adInfo)
                return
            }
        }
        
        // The listener adds the ad to the expressAdLayout captured at this bind, while the holder
        // still shows this position; else the ad is only cached. Nothing is shown when the load
        // fails or returns null.
        AdLoader.getInstance().loadExpressAd(mActivity, nativeAd, object : AdLoader.AdLoadListener {
            override fun onNativeAdLoad(ad: TTNativeExpressAd?, isExpress: Boolean) {
                // Comparing the current layoutPosition with the captured one stops an ad from
                // landing in a holder that has been recycled for another row.
                if (ad != null && isExpress && helper.layoutPosition == position) {
                    showExpressAd(expressAdLayout, position, newsEntity, ad)
                } else if (ad != null && isExpress) {
                    expressAds.put(position, ad)
                }
            }
        })
    }

    fun setActivity(activity: Activity?) {
        activity?.let { this.mActivity = it }
    }

    private fun setupDislike(frameLayout: FrameLayout, ad: TTNativeExpressAd, position: Int) {
        // No dialog is attached unless the ad has dislike info with at least one filter word.
        if (ad.dislikeInfo == null) return
        
        val dislikeInfo = ad.dislikeInfo
        val filterWords = dislikeInfo.filterWords
        if (filterWords == null || filterWords.isEmpty()) return
        
        // The context comes from BaseItemProvider.
        val filterDialog = FilterDialog(context, filterWords)
        filterDialog.setFilterItemListener(DislikeItemListener(position, frameLayout))
        filterDialog.setCancelable(true)
        filterDialog.setCanceledOnTouchOutside(true)
        ad.setDislikeDialog(filterDialog)
    }

    private fun showExpressAd(
        frameLayout: FrameLayout,
        position: Int,
        newsEntity: NewsEntity?,
        ad: TTNativeExpressAd?
    ) {
        if (newsEntity == null || ad == null) return
        
        expressAds.put(position, ad)
        setupDislike(frameLayout, ad, position)
        
        val expressAdView = ad.expressAdView
        // A view can have only one parent, so an ad view still attached to an earlier holder is
        // moved here.
        if (expressAdView != null) {
            (expressAdView.parent as? ViewGroup)?.removeView(expressAdView)
            frameLayout.addView(expressAdView)
        }
    }

    private class DislikeItemListener(
        private val position: Int,
        private val layout: FrameLayout
    ) : FilterDialog.FilterItemListener {
        override fun onItemClick(word: FilterWord) {
            LogUtils.d("toutiao filterWord", word.name, "del position->$position")
            // Choosing a filter word only hides the ad layout. The entity stays in the adapter's
            // data, and the next bind of this holder makes the layout visible again.
            layout.visibility = View.GONE
        }
    }
}
