/*
 * Tests the application's start-up by calling AppApplication.onCreate again on the instance
 * Robolectric created. Between calls the tests change preferences, files and the shadowed active
 * network. The first test reads what the initial start left behind, then runs a second start on
 * mobile data and a third on Wi-Fi. The second test listens on the LiveEventBus key
 * "dpSdkInitComplete" across two starts, one before and one after the agreement flag is cleared.
 * Both rely on prefs and SPUtils keeping their values between onCreate calls within one test.
 */
package com.app.micaihu.app

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.lifecycle.Observer
import org.robolectric.RuntimeEnvironment
import com.app.micaihu.configure.AppConstants
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.configure.UserSettings
import com.app.micaihu.manager.AppConfigManager
import com.app.micaihu.testing.waitFor
import com.app.micaihu.utils.AppInitializer
import com.blankj.utilcode.util.SPUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppApplicationTest {
    /**
     * The cast throws ClassCastException if the application Robolectric builds is not an
     * AppApplication.
     */
    private val app = RuntimeEnvironment.getApplication() as AppApplication
    /**
     * Start-up is expected to read the setting keys from this store and to clear NEED_CLEAN_DIR
     * and NEED_STARTUP_TASK in it, while the isFirstInMain and agreement flags live in SPUtils.
     */
    private val prefs = AppConfigManager.getInstance().preferences

    /**
     * Makes a connected NetworkInfo of the given ConnectivityManager type the shadow's active
     * network, so the next onCreate sees mobile data or Wi-Fi.
     */
    private fun useNetwork(type: Int) {
        val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(info)
    }

    @Test
    fun startUpLoadsTheSettingsAndDoesTheFirstRunWorkOnce() {
        // The first start (the one Robolectric made) did the first-run work and loaded the defaults.
        assertFalse(prefs.getBoolean(PrefKeys.NEED_CLEAN_DIR, true))
        // Reading with a default of true means these pass only if start-up actually stored false.
        assertFalse(prefs.getBoolean(PrefKeys.NEED_STARTUP_TASK, true))
        assertTrue(SPUtils.getInstance().getBoolean(PrefKeys.isFirstInMain))
        // The defaults are text size 1, Wi-Fi-only off and auto-play on.
        assertEquals(listOf(1, false, true), listOf(UserSettings.textSize, UserSettings.isWifi, UserSettings.autoPlay))

        // The next start, on mobile data, with stored settings and a folder marked for clean-up.
        SPUtils.getInstance().put(PrefKeys.isFirstInMain, false)
        // Clearing isFirstInMain first means the later assertFalse fails if the startup task runs
        // again and sets it. The stored values (3, true, false) differ from every default, so the
        // next assertion proves they were loaded.
        prefs.edit().putInt(PrefKeys.textSize, 3).putBoolean(PrefKeys.isWifi, true).putBoolean(PrefKeys.autoPlay, false)
            .putBoolean(PrefKeys.NEED_CLEAN_DIR, true).commit()
        // The file is placed in a subfolder of the root so the wait below can check that the whole
        // tree goes, not only the top folder.
        val old = File(AppConstants.sdcardRootDir, "img/old.jpg").apply { parentFile!!.mkdirs(); writeText("x") }
        useNetwork(ConnectivityManager.TYPE_MOBILE)
        app.onCreate()
        assertEquals(listOf(3, true, false), listOf(UserSettings.textSize, UserSettings.isWifi, UserSettings.autoPlay))
        // The test polls instead of asserting at once, allowing the deletion to finish after
        // onCreate returns.
        waitFor("the clean-up") { !File(AppConstants.sdcardRootDir).exists() && !old.exists() }
        assertFalse(prefs.getBoolean(PrefKeys.NEED_CLEAN_DIR, true))
        assertFalse("the startup task ran again", SPUtils.getInstance().getBoolean(PrefKeys.isFirstInMain))
        // The stored Wi-Fi-only setting is true and the network is mobile, so crash reporting must
        // be off.
        assertFalse("wifi-only on mobile data turns crash reports off", AppConstants.isCrashReportEnabled)

        // Same stored settings, only the network changes, so the flip to true comes from the
        // connection type alone.
        useNetwork(ConnectivityManager.TYPE_WIFI)
        app.onCreate()
        assertTrue(AppConstants.isCrashReportEnabled)
    }

    @Test
    fun theContentSdkStartsOnlyOnceTheUserHasAgreed() {
        // observeForever needs no lifecycle owner, so events are collected directly into the list.
        // The bus is shared, so the finally block removes the observer.
        val events = mutableListOf<Boolean>()
        val observer = Observer<Boolean> { events.add(it) }
        LiveEventBus.get("dpSdkInitComplete", Boolean::class.java).observeForever(observer)
        try {
            app.onCreate()
            // Drains the main looper so any posted init event would already be in events before
            // asserting it is empty.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(emptyList<Boolean>(), events)

            // Setting isFirstShowAgreement to false stands for the user having agreed, which is
            // what lets the SDK start.
            SPUtils.getInstance().put(PrefKeys.isFirstShowAgreement, false)
            app.onCreate()
            waitFor("the content SDK's init event") { events.isNotEmpty() }
            assertEquals(listOf(true), events)
            assertTrue(AppInitializer.isDpSdkInitSuccess())
        } finally {
            LiveEventBus.get("dpSdkInitComplete", Boolean::class.java).removeObserver(observer)
        }
    }
}
