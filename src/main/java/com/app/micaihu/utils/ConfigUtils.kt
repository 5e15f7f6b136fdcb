package com.app.micaihu.utils

/**
 * The app-wide switches that the server's configuration sets.
 */
object ConfigUtils {

    /** While the app is under store review, some tabs and tools are hidden. */
    @JvmStatic
    var reviewMode = false

    @JvmStatic
    fun isReviewMode(): Boolean = reviewMode

    @JvmStatic
    fun isRestrictedMode(): Boolean = isReviewMode()

    /** In review mode the one home channel is a web page (navVal is its url) rather than a news column. */
    @JvmStatic
    var webChannelMode = false

    @JvmStatic
    fun isWebChannelMode(): Boolean = webChannelMode
}
