package com.app.utils.common

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

/**
 * Screen width, dp to px, and view sizes in dp.
 */
object ScreenHelper {

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = SizeUtils.dp2px(dp.toFloat())

    @JvmStatic
    fun getScreenWidth(): Int = ScreenUtils.getScreenWidth()

    /** Sets the view's size to [widthDp] × [heightDp]. */
    @JvmStatic
    fun setSize(view: View, widthDp: Int, heightDp: Int) {
        view.layoutParams = view.layoutParams.apply {
            width = SizeUtils.dp2px(widthDp.toFloat())
            height = SizeUtils.dp2px(heightDp.toFloat())
        }
    }
}
