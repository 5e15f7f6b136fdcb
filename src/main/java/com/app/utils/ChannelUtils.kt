package com.app.utils

/**
 * The distribution channel of this build.
 */
object ChannelUtils {

    @JvmStatic
    fun getChannel(): String = "official"
}
