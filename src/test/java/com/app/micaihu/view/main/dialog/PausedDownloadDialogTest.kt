/*
 * Checks that PausedDownloadDialog puts the count from its max argument into its title, and that
 * tapping its download text launches GameDownloadActivity. This test does not use DialogHost; it
 * builds its own activity and idles the looper by hand.
 */
package com.app.micaihu.view.main.dialog

import android.os.Looper
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PausedDownloadDialogTest {

    @Test
    fun showsThePausedCountAndOpensMyGames() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A max of 3 gives the title "3个下载已暂停".
        val dialog = PausedDownloadDialog().apply { arguments = bundleOf(ArmyConfig.ExtraKeys.max to 3) }
        dialog.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("3个下载已暂停", dialog.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
        dialog.requireView().findViewById<TextView>(R.id.tvDownload).performClick()
        // The launched intent is read from the application's shadow. The class is matched by its
        // full name as a string.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.app.micaihu.view.main.game.GameDownloadActivity", next.component!!.className)
    }
}
