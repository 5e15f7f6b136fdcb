/*
 * Provides text helpers: UTF-8 Base64, MD5 hex digests, and number parsing that trims and falls
 * back instead of throwing.
 */
package com.app.utils.tools

import android.util.Base64
import java.security.MessageDigest

object StringUtils {

    @JvmStatic
    fun getBase64(text: String): String {
        // NO_WRAP keeps the output on one line with no trailing newline, e.g. "abc" gives "YWJj".
        return Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    /** MD5 of the UTF-8 bytes, as lower-case hex. */
    @JvmStatic
    fun digest(text: String): String {
        // "%02x" pads each byte to two digits and formats a negative byte as its unsigned value,
        // e.g. -1 becomes "ff".
        return MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }

    /**
     * Null, blank, non-numeric or overflowing text gives the fallback, e.g. " 12 " gives 12 and
     * "1.5" gives the fallback.
     */
    @JvmStatic
    fun toInt(text: String?, fallback: Int): Int = text?.trim()?.toIntOrNull() ?: fallback

    @JvmStatic
    fun parseInt(text: String?, fallback: Int): Int = toInt(text, fallback)

    @JvmStatic
    fun parseLong(text: String?, fallback: Long): Long = text?.trim()?.toLongOrNull() ?: fallback

    @JvmStatic
    fun parseFloat(text: String?, fallback: Float): Float = text?.trim()?.toFloatOrNull() ?: fallback
}
