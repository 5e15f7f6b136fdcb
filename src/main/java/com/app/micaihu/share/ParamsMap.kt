package com.app.micaihu.share

import androidx.collection.ArrayMap

/**
 * Request parameters for a form post. A null value removes the key, since a form field can't
 * carry null.
 */
open class ParamsMap : ArrayMap<String, Any?>() {

    fun add(key: String, value: Any?) {
        put(key, value)
    }

    override fun put(key: String, value: Any?): Any? {
        return if (value == null) remove(key) else super.put(key, value)
    }
}
