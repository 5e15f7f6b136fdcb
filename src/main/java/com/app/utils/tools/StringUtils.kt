package com.app.utils.tools

import android.util.Base64

object StringUtils {

    @JvmStatic
    fun getBase64(text: String): String {
        return Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }
}
