/*
 * Builds a one-ad express slot as wide as the screen and asks the Pangle ad manager's native
 * loader to fill it. It renders the first ad returned and hands it to the caller's listener, or
 * hands over null on an error. One lazily created instance is shared by all callers. It keeps no
 * state between loads.
 */
package com.app.micaihu.ad.express

import android.app.Activity
import com.app.micaihu.ad.bytedance.InitHelper
import com.app.micaihu.bean.ad.NativeAd
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * Loads the Pangle express ad for an ad slot of a list.
 */
class AdLoader private constructor() {

    interface AdLoadListener {
        /** [ad] is null when nothing could be loaded; [isExpress] tells an express ad. */
        fun onNativeAdLoad(ad: TTNativeExpressAd?, isExpress: Boolean)
    }

    fun loadExpressAd(activity: Activity, nativeAd: NativeAd, listener: AdLoadListener) {
        // The accepted width is the screen's pixel width in dp, e.g. 1080 px at density 3 gives
        // 360; the height is passed as 0.
        val slot = AdSlot.Builder()
            .setCodeId(nativeAd.adId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(SizeUtils.px2dp(ScreenUtils.getScreenWidth().toFloat()).toFloat(), 0f)
            .build()
        // Each call creates a new native loader from the given activity.
        InitHelper.getAdManager().createAdNative(activity).loadNativeExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                LogUtils.d("express ad", nativeAd.adId, code, message)
                listener.onNativeAdLoad(null, false)
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                // Only the first ad is used because the slot asks for one; a null or empty list
                // gives null.
                val ad = ads?.firstOrNull()
                ad?.render()
                // isExpress is true exactly when an ad came back.
                listener.onNativeAdLoad(ad, ad != null)
            }
        })
    }

    companion object {
        private val sole by lazy { AdLoader() }

        @JvmStatic
        fun getInstance(): AdLoader = sole
    }
}
