package com.app.micaihu.share

import android.app.NotificationManager
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.view.main.dialog.PopupDialog
import com.app.utils.date.DateFormatter
import com.app.micaihu.utils.MutileThreadDownload
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils

/**
 * 下载相关的提示：暂停的下载、继续下载、我的游戏页面、通知栏；启动弹窗链的后续弹窗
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

    /**
     * The start-up chain when today's login or military dialog was already shown: the operations
     * popup, once a day, while popupStatus is "1" and popupImg is set; else the chain goes on.
     */
    @JvmStatic
    fun showFallbackDialog(fm: FragmentManager) {
        val sp = SPUtils.getInstance()
        if (DateFormatter.format(DateFormatter.DATE_PATTERN) != sp.getString(PrefKeys.isShowPopupDialogData)
            && sp.getString(PrefKeys.popupImg).isNotEmpty() && sp.getString(PrefKeys.popupStatus) == "1") {
            PopupDialog().show(fm)
        } else {
            showNextDialog(fm)
        }
    }

    /** The step after the popup: the start-up chain holds no dialog after it, so it ends here. */
    @JvmStatic
    fun showNextDialog(fm: FragmentManager) {
    }
}
