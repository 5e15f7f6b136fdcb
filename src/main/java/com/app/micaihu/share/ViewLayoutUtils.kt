package com.app.micaihu.share

import android.view.View
import android.view.ViewGroup

object ViewLayoutUtils {

    /** Sets a view's margins (px); a view whose parent gives no margins is left as it is. */
    @JvmStatic
    fun setMargins(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
        val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(left, top, right, bottom)
        view.requestLayout()
    }
}
