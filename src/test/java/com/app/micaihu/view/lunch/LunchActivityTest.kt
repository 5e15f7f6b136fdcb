/*
 * Starts the splash screen from the real launch intent and checks its two paths. On a first start
 * (prefs are cleared before each test), an agreement dialog blocks everything until the user
 * agrees; agreeing then opens MainActivity and lets the content SDK and the analytics SDK
 * initialise. On a later start, the stored flag skips the dialog, and the splash goes on to
 * MainActivity after a delay. It finishes once MainActivity has started.
 */
package com.app.micaihu.view.lunch

import android.os.Looper
import android.view.View
import com.app.micaihu.R
import com.app.micaihu.configure.PrefKeys
import com.app.micaihu.view.main.MainActivity
import com.app.micaihu.view.main.dialog.AgreeDialog
import com.app.micaihu.view.main.startMain
import com.blankj.utilcode.util.SPUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LunchActivityTest {

    @Before
    fun firstStart() = SPUtils.getInstance().clear(true)

    private fun launch(): LunchActivity {
        val app = RuntimeEnvironment.getApplication()
        // Using the launcher intent means the manifest's launcher entry is tested too.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(LunchActivity::class.java, intent).setup().get()
    }

    @Test
    fun firstStartAsksForTheAgreementThenOpensTheApp() {
        val splash = launch()
        val dialog = splash.supportFragmentManager.fragments.filterIsInstance<AgreeDialog>().single()
        dialog.requireView().findViewById<View>(R.id.tvUserProtocol).performClick()
        // The user-protocol link opens ProtocolActivity with the agreement page as its url extra.
        val protocol = shadowOf(splash).nextStartedActivity
        assertEquals(ProtocolActivity::class.java.name, protocol.component!!.className)
        assertEquals("http://static.example/static/agreement/mc_user.html", protocol.getStringExtra("url"))
        // Five seconds of looper time with no start shows the splash does not move on by itself
        // while the dialog is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull(shadowOf(splash).nextStartedActivity)

        // The content SDK waited for the agreement: agreeing brings it up in this same run.
        val sdkInit = mutableListOf<Boolean>()
        // Observing before the agree tap so the init event posted on agreement is caught.
        LiveEventBus.get("dpSdkInitComplete", Boolean::class.java).observeForever { sdkInit.add(it) }
        dialog.requireView().findViewById<View>(R.id.tvAgree).performClick()
        // Agreeing stores false under the first-show flag (read here with a default of true), so
        // later starts skip the dialog.
        assertFalse(SPUtils.getInstance().getBoolean(PrefKeys.isFirstShowAgreement, true))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertEquals(listOf(true), sdkInit)
        // UMeng initialised too, with no toast of its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // After idling, the analytics SDK reports itself initialised, and no toast was shown along
        // the way.
        assertTrue(UMConfigure.isInit)
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun laterStartsGoStraightToTheAppWhichClosesTheSplash() {
        SPUtils.getInstance().put(PrefKeys.isFirstShowAgreement, false)
        val splash = launch()
        assertTrue(splash.supportFragmentManager.fragments.none { it is AgreeDialog })
        // The splash moves on only after a delay, which two seconds of looper time covers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // Building MainActivity the way the splash opens it is what makes the splash finish.
        startMain { put(PrefKeys.isFirstShowAgreement, false) }
        assertTrue(splash.isFinishing)
    }
}
