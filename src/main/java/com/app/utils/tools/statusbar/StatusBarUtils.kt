package com.app.utils.tools.statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.BarUtils

/**
 * Status bar set-up for screens that draw their own top bar.
 */
object StatusBarUtils {

    /** A transparent status bar with dark icons, the screen drawing under it. */
    @JvmStatic
    fun init(activity: Activity) {
        BarUtils.setStatusBarColor(activity, Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(activity, true)
    }

    /** Colours the status bar; [darkColor] is kept for bars that can't show dark icons. */
    @JvmStatic
    fun setColor(activity: Activity, @ColorRes color: Int, @ColorRes darkColor: Int) {
        BarUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, color))
        BarUtils.setStatusBarLightMode(activity, true)
    }

    /** As [init], with the view [id] (the screen's own top bar) moved down below the status bar. */
    @JvmStatic
    fun fitStatusBar(activity: Activity, @IdRes id: Int) {
        init(activity)
        val view = activity.findViewById<View>(id)
        view.setPadding(view.paddingLeft, view.paddingTop + BarUtils.getStatusBarHeight(), view.paddingRight, view.paddingBottom)
    }
}
