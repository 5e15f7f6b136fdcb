/*
 * Shows the sign-in success dialog over a bare activity with a gold amount of 15, then follows the
 * watch-ad button through to the reward listener. The button closes the dialog and starts the ad's
 * own activity. The test builds that activity from the started intent, then checks the value the
 * listener received.
 */
package com.app.micaihu.signad.dialog

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SignSuccessAdDialogTest {

    @Test
    fun showsTheSignGoldAndTheRewardVideoReachesTheRewardListener() {
        // The flag is static, so it is reset for this test to prove the click sets it.
        ArmyConfig.rewardVideoShown = false
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A gold value of "15" is expected to show as "+15".
        val dialog = SignSuccessAdDialog.newInstance(Bundle().apply { putString(ArmyConfig.ExtraKeys.gold, "15") })
        var rewarded = 0
        dialog.setRewardListener { rewarded = it }
        dialog.showDialog(host)
        // Idling lets the dialog's show and view creation run before its views are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("+15", dialog.requireView().findViewById<TextView>(R.id.score).text.toString())

        dialog.requireView().findViewById<View>(R.id.btn_watch_ad).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the button's debounce ends
        // Once the debounce has ended, the click has closed the dialog and marked the reward video
        // as shown.
        assertFalse(dialog.isAdded)
        assertTrue(ArmyConfig.rewardVideoShown)
        // The video plays on the ad's own screen.
        val adIntent = shadowOf(host).nextStartedActivity
        // The ad activity's class is known only from the intent, so it is loaded by name; setup()
        // runs it through to resume.
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(adIntent.component!!.className) as Class<Activity>, adIntent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The listener is expected to have received 1 once the video screen is up.
        assertEquals(1, rewarded)
    }
}
