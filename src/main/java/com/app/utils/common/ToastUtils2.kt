/*
 * Wraps the utilcode ToastUtils. The text toasts drop a null or empty message without showing
 * anything. The icon toast builds its vertical icon-and-text layout in code and shows it centred
 * on screen.
 */
package com.app.utils.common

import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils

/**
 * The app's toasts: short, long, and with an icon above the text.
 */
object ToastUtils2 {

    @JvmStatic
    fun show(message: String?) {
        if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
    }

    /**
     * Same as show, so a null or empty message is dropped here too.
     */
    @JvmStatic
    fun showMessage(message: String?) = show(message)

    @JvmStatic
    fun showLong(message: String?) {
        if (!message.isNullOrEmpty()) ToastUtils.showLong(message)
    }

    /**
     * Unlike show, a null or empty message is not skipped: the icon still shows, with blank text
     * under it.
     */
    @JvmStatic
    fun showWithIcon(@DrawableRes icon: Int, message: String?) {
        // The application context lets this be called without an activity at hand.
        val context = Utils.getApp()
        val view = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(ImageView(context).apply { setImageResource(icon) })
            addView(TextView(context).apply { text = message })
        }
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(view)
    }
}
