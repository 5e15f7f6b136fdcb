package com.app.utils.tools

import android.view.View
import android.widget.ListView
import com.blankj.utilcode.util.SizeUtils

/**
 * Sizes of views against the screen.
 */
object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(): Int = com.blankj.utilcode.util.ScreenUtils.getScreenWidth()

    /** The view as wide as the screen, and [height] high on a 560-wide design (315: 16:9). */
    @JvmStatic
    fun resizeByWidth(view: View, height: Int) {
        val params = view.layoutParams ?: return
        params.width = getScreenWidth()
        params.height = getScreenWidth() * height / 560
        view.layoutParams = params
    }

    /** A list inside a scrolling page shows all its rows: [rowHeight] dp each. */
    @JvmStatic
    fun fixListViewHeight(list: ListView, rowHeight: Int) {
        val count = list.adapter?.count ?: 0
        val params = list.layoutParams ?: return
        params.height = count * SizeUtils.dp2px(rowHeight.toFloat()) + list.dividerHeight * (count - 1).coerceAtLeast(0)
        list.layoutParams = params
    }
}
