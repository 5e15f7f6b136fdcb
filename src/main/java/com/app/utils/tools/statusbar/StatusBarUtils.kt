package com.app.utils.tools.statusbar

import android.app.Activity
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.BarUtils

/**
 * Status bar set-up for screens that draw their own top bar.
 */
object StatusBarUtils {

    /** A transparent status bar with dark icons, the screen drawing under it. */
    @JvmStatic
    fun init(activity: Activity) {
        BarUtils.setStatusBarColor(activity, 0)
        BarUtils.setStatusBarLightMode(activity, true)
    }

    /** Colours the status bar; [darkColor] is kept for bars that can't show dark icons. */
    @JvmStatic
    fun setColor(activity: Activity, @ColorRes color: Int, @ColorRes darkColor: Int) {
        BarUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, color))
        BarUtils.setStatusBarLightMode(activity, true)
    }
}
