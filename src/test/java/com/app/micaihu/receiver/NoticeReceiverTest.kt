/*
 * Sends broadcasts that the app's receivers handle and checks what each one changes: image
 * auto-loading and crash reports on a network change, one token-error dialog per activity,
 * installing a finished download, and counting package changes. send() idles the main looper after
 * each broadcast, so receivers have run before the next assert. network() swaps the active
 * connection in the ConnectivityManager shadow and then broadcasts the connectivity change as the
 * system would.
 */
package com.app.micaihu.receiver

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import androidx.core.content.FileProvider
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.app.micaihu.configure.AppConstants
import com.app.micaihu.configure.ArmyConfig
import com.app.micaihu.configure.UserSettings
import com.app.micaihu.custom.components.downandupload.DownloadConfig
import com.app.micaihu.utils.DownloadProgress
import com.app.utils.common.image.ImageLoader
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NoticeReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The app's own broadcasts go to the app; the [system]'s go out to every app. */
    private fun send(intent: Intent, ordered: Boolean = false, system: Boolean = false) {
        // Setting the package limits delivery to this app's receivers; system broadcasts are left
        // unaddressed, as the platform sends them.
        if (!system) intent.setPackage(app.packageName)
        if (ordered) app.sendOrderedBroadcast(intent, null) else app.sendBroadcast(intent)
        // Receivers run on the main looper; idling it makes delivery finish before send() returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun network(type: Int) {
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        // The shadow's active network is replaced before the broadcast, so any receiver that
        // queries ConnectivityManager sees the new type.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
        send(Intent("android.net.conn.CONNECTIVITY_CHANGE"), system = true)
    }

    @Test
    fun imagesAndCrashReportsFollowTheNetworkAndTheTrafficSetting() {
        // With the Wi-Fi-only setting on, mobile data turns both image auto-loading and crash
        // reports off, and Wi-Fi turns them back on.
        UserSettings.isWifi = true
        network(ConnectivityManager.TYPE_MOBILE)
        assertEquals(false to false, ImageLoader.getInstance().isAutoLoadImages to AppConstants.isCrashReportEnabled)
        network(ConnectivityManager.TYPE_WIFI)
        assertEquals(true to true, ImageLoader.getInstance().isAutoLoadImages to AppConstants.isCrashReportEnabled)
        // With the setting off, mobile data keeps both on.
        UserSettings.isWifi = false
        network(ConnectivityManager.TYPE_MOBILE)
        assertEquals(true to true, ImageLoader.getInstance().isAutoLoadImages to AppConstants.isCrashReportEnabled)
    }

    @Test
    fun aTokenErrorShowsOneDialogPerActivity() {
        val first = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The token error is sent twice while the same activity is open, yet only one distinct
        // dialog may be shown.
        send(Intent(NoticeReceiver.ERROR_TOKEN_ACTION), ordered = true)
        send(Intent(NoticeReceiver.ERROR_TOKEN_ACTION), ordered = true)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // distinct() counts each dialog object once, so showing the same dialog again still passes
        // but a second dialog does not.
        assertEquals(1, ShadowDialog.getShownDialogs().distinct().size)
        // The dialog is tied to the activity that was open when the error arrived.
        assertSame(first, (dialog as com.app.micaihu.custom.view.dialog.TokenErrorDialog).activity)

        // A second activity opened over the first gets its own dialog.
        val second = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        send(Intent(NoticeReceiver.ERROR_TOKEN_ACTION), ordered = true)
        assertSame(second, (ShadowDialog.getLatestDialog() as com.app.micaihu.custom.view.dialog.TokenErrorDialog).activity)
    }

    @Test
    fun aFinishedDownloadPushInstallsTheFile() {
        // FileProvider keeps the roots of the first test that used it; this test has its own folders.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
        // The fake APK is written under the app's external files, in Download/7.apk.
        val apk = File(app.getExternalFilesDir(null)!!, "Download/7.apk").apply { parentFile!!.mkdirs(); writeText("apk") }
        val push = Intent(NoticeReceiver.DOWNLOAD_PUSH_ACTION).putExtra("notifyId", "7").putExtra("download_path", apk.path)
        // At 50 percent the push starts nothing; at 100 it starts the installer for the file.
        DownloadProgress.progressMap["7"] = 50
        // Each send gets a copy, because send() sets the package on the intent it is given.
        send(Intent(push))
        assertNull(shadowOf(app).nextStartedActivity)

        DownloadProgress.progressMap["7"] = 100
        send(Intent(push))
        val install = shadowOf(app).nextStartedActivity
        // The installer is started with ACTION_VIEW and the standard APK MIME type.
        assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", install.action to install.type)
    }

    @Test
    fun anInstalledPackageIsCountedAndRefreshesTheGameRowsAndEachChangeIsCounted() {
        val refreshed = mutableListOf<String>()
        // observeForever needs no lifecycle owner, so the posts are collected with no screen open.
        LiveEventBus.get(ArmyConfig.BroadcastActions.gameDownLoad, String::class.java).observeForever { refreshed.add(it) }
        // The counters are compared with the values read here rather than with zero, so the check
        // holds whatever they held before.
        val before = DownloadConfig.installCount to AppConstants.packageChangeCount
        val pkg = Uri.parse("package:com.example.game")
        send(Intent(Intent.ACTION_PACKAGE_ADDED, pkg), system = true)
        send(Intent(Intent.ACTION_PACKAGE_REMOVED, pkg), system = true)
        // ADDED raises the install count by one. Both ADDED and REMOVED count as package changes,
        // so that count rises by two.
        assertEquals(before.first + 1 to before.second + 2, DownloadConfig.installCount to AppConstants.packageChangeCount)
        // The game rows are refreshed once, with the added package's name.
        assertEquals(listOf("com.example.game"), refreshed)
    }
}
