/*
 * Tests LoadingView, a download button that finds its GameDownloadEntity in its tag, against the
 * files and routes on ServerRule's local server. A click starts MutileThreadDownload, and the
 * button text moves through 下载, a percentage, 继续 and 安装. The tests poll that text with waitFor
 * because it changes after the click returns. The first test follows a finished download to its
 * notification and the install intent. The second test holds the response on a latch so the
 * download can be paused mid-transfer on mobile data and resumed through DialogUtils.
 */
package com.app.micaihu.custom.components.downandupload

import android.os.Environment
import androidx.fragment.app.FragmentActivity
import com.app.micaihu.app.AppApplication
import com.app.micaihu.bean.game.GameDownloadEntity
import com.app.micaihu.share.DialogUtils
import com.app.micaihu.testing.ServerRule
import com.app.micaihu.testing.waitFor
import com.app.micaihu.utils.MutileThreadDownload
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class LoadingViewTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Filled with 0, 1, 2 … wrapping every 256 bytes, so a byte written at the wrong offset breaks
     * assertArrayEquals.
     */
    private val bytes = ByteArray(200_000) { it.toByte() }

    /** The folder is set once per process; each test runs in a new application with its own. */
    @Before
    fun folder() {
        DownloadConfig.downloadDir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
    }

    private fun game(id: String) = GameDownloadEntity().apply {
        this.id = id
        name = "钢铁雄师"
        // The path part /game/<id>.apk is what each test registers on rule.server.
        app_url = "http://static.example/game/$id.apk"
    }

    /**
     * Builds an activity brought through setup, so the view is attached and the test can read the
     * activities it starts.
     */
    private fun button(game: GameDownloadEntity): Pair<FragmentActivity, LoadingView> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = LoadingView(activity, null).apply { tag = game }
        activity.setContentView(view)
        return activity to view
    }

    @Test
    fun downloadsTheFileWithProgressThenInstallsIt() {
        rule.server.file("/game/7.apk", bytes)
        val game = game("7")
        val (activity, view) = button(game)
        assertEquals("下载", view.text.toString())
        view.performClick()
        waitFor("the download") { view.text.toString() == "安装" }
        assertArrayEquals(bytes, MutileThreadDownload.fileOf(game).readBytes())
        // The finished notification (posted just after 安装 shows) hands NoticeReceiver the id and the file to install.
        val notifications = shadowOf(DialogUtils.getNotificationManager())
        // Notification id 7 matches the game's id "7". The test polls because the notification may
        // be posted after the text already reads 安装.
        waitFor("the finished notification") { notifications.getNotification(7)?.contentIntent != null }
        val notification = notifications.getNotification(7)
        // savedIntent is the Intent wrapped in the notification's PendingIntent.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals("7", tap.getStringExtra("notifyId"))
        assertEquals(MutileThreadDownload.fileOf(game).path, tap.getStringExtra("download_path"))
        // With the file complete, a second click installs instead of downloading, which shows as
        // an activity started with the APK MIME type.
        view.performClick()
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).nextStartedActivity.type)
    }

    @Test
    fun aMobileNetworkPausesTheDownloadAndWifiResumesIt() {
        val release = CountDownLatch(1)
        // The handler blocks until the latch opens, keeping the transfer at 0% so the pause
        // happens during a live download.
        rule.server.route("/game/8.apk") { release.await(); "" }
        val game = game("8")
        val (_, view) = button(game)
        view.performClick()
        waitFor("the download to start") { view.text.toString() == "0%" }
        MutileThreadDownload.onMobileNetwork()
        waitFor("the pause") { view.text.toString() == "继续" }
        // The pause must register one paused download and set the flag that resumes on Wi-Fi.
        assertEquals(1, DialogUtils.getPausedDownloadCount())
        assertTrue(AppApplication.autoResumeOnWifi)
        // Opens the latch so the stuck request returns, then serves the real bytes for the retried
        // request that resumeDownloads triggers.
        release.countDown()
        rule.server.file("/game/8.apk", bytes)
        DialogUtils.resumeDownloads()
        waitFor("the download") { view.text.toString() == "安装" }
        assertEquals(0, DialogUtils.getPausedDownloadCount())
        assertArrayEquals(bytes, MutileThreadDownload.fileOf(game).readBytes())
    }
}
