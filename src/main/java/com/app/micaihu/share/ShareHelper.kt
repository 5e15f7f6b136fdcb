/*
 * Shares a ShareBean as a web link through the Umeng social SDK, from whichever activity is on
 * top. Callers use the lazily created singleton and call share2 with a platform. The installed-app
 * check runs first, then a click event is tracked, then the web media is built and sent.
 */
package com.app.micaihu.share

import com.app.micaihu.bean.news.ShareBean
import com.app.micaihu.configure.TrackingKeys
import com.app.micaihu.utils.EventTracker
import com.app.utils.common.ToastUtils2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

class ShareHelper private constructor() {

    companion object{

        val instance: ShareHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ShareHelper()
        }

    }

    /**
     * Default callback for share2. Every method is empty, so results, errors and cancels are
     * ignored unless a caller passes its own listener.
     */
    var listener: UMShareListener = object : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA) {

        }

        override fun onStart(platform: SHARE_MEDIA) {

        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {

        }

        override fun onCancel(platform: SHARE_MEDIA) {

        }
    }

    fun share2(shareBean: ShareBean, type: SHARE_MEDIA, umShareListener: UMShareListener = listener) {
        // If the target app is missing, a toast asks the user to install the client, and nothing
        // is tracked or shared.
        if (UMShareAPI.get(ActivityUtils.getTopActivity()).isInstall(ActivityUtils.getTopActivity(), type)) {
            when (type) {
                SHARE_MEDIA.QQ ->EventTracker.onEvent("articleshare_click", TrackingKeys.shareQq)
                SHARE_MEDIA.WEIXIN ->EventTracker.onEvent("articleshare_click", TrackingKeys.shareWx)
                SHARE_MEDIA.SINA ->EventTracker.onEvent("articleshare_click", TrackingKeys.shareWeibo)
                else -> {}
            }
            val web = UMWeb(shareBean.shareUrl)
            web.title = shareBean.getShareTitle(null)
            web.description = shareBean.shareSummary

            web.setThumb(UMImage(Utils.getApp(), shareBean.shareImg))
            ShareAction(ActivityUtils.getTopActivity()).setPlatform(type).setCallback(umShareListener).withMedia(web).share();
        } else {
            ToastUtils2.show("请先安装客户端")
        }

    }


    

}
