package com.app.micaihu.view.login.shanyan.util

import android.content.Context

/**
 * Sizes for the one-key login pages: dp to px, and the screen's width and height in px or dp.
 */
object ScreenUtils {

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context, isDp: Boolean): Int {
        val metrics = context.resources.displayMetrics
        return if (isDp) (metrics.widthPixels / metrics.density).toInt() else metrics.widthPixels
    }

    @JvmStatic
    fun getScreenHeight(context: Context, isDp: Boolean): Int {
        val metrics = context.resources.displayMetrics
        return if (isDp) (metrics.heightPixels / metrics.density).toInt() else metrics.heightPixels
    }
}
