package com.app.micaihu.utils

/**
 * What a screen that lists downloads hears from a row's menu.
 */
object VideoPlayerUtils {
    interface VideoPlayerListener {
        fun onDelete()

        fun onDismiss()
    }
}
