/*
 * Provides a bare FragmentActivity on which dialog tests show fragments, tap views and read which
 * activity was launched. Each helper idles the main looper after it acts, so fragment transactions
 * and posted click work have finished before the test asserts.
 */
package com.app.micaihu.view.main.dialog

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.ui.base.BaseDialogFragment
import com.blankj.utilcode.util.SPUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A screen that shows the start-up dialogs as MainActivity does; the prefs start empty (SPUtils outlives a test). */
class DialogHost {
    /**
     * The init block is declared before the activity property, so the prefs are cleared before the
     * activity is built and before any dialog reads them.
     */
    init { SPUtils.getInstance().clear() }
    val activity: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Without the idle, the show transaction might not have run yet, and requireView would find no
     * view.
     */
    fun <T : BaseDialogFragment> show(dialog: T): T = dialog.also { it.show(activity.supportFragmentManager); idle() }

    fun click(dialog: BaseDialogFragment, id: Int) { dialog.requireView().findViewById<View>(id).performClick(); idle() }

    fun showing(cls: Class<*>) = activity.supportFragmentManager.fragments.any { cls.isInstance(it) }

    /**
     * nextStartedActivity removes the intent from the queue, so each call returns the next launch,
     * or null if there is none.
     */
    fun started(): Intent? = shadowOf(activity).nextStartedActivity

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
