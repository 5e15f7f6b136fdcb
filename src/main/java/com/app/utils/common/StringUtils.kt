package com.app.utils.common

import java.security.MessageDigest

object StringUtils {

    /** MD5 of the UTF-8 bytes, as lower-case hex. */
    @JvmStatic
    fun digest(text: String): String {
        return MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }
}
