package com.app.micaihu.share

import android.app.NotificationManager
import android.content.Context
import android.view.View
import com.app.micaihu.utils.MutileThreadDownload
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils

/**
 * 下载相关的提示：暂停的下载、继续下载、我的游戏页面、通知栏
 */
object DialogUtils {

    /** Goes on with the downloads that stopped on a mobile network. */
    @JvmStatic
    fun resumeDownloads() = MutileThreadDownload.resumeAll()

    @JvmStatic
    fun getPausedDownloadCount() = MutileThreadDownload.getPausedCount()

    /** Opens my games (GameDownloadActivity). */
    @JvmStatic
    fun openDownloadPage() {
        ActivityUtils.startActivity(AppUtils.getAppPackageName(), "com.app.micaihu.view.main.game.GameDownloadActivity")
    }

    /** The games entry's red dot shows while downloads are paused. */
    @JvmStatic
    fun showRedDot(dot: View) {
        dot.visibility = if (getPausedDownloadCount() > 0) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun getNotificationManager() = Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
