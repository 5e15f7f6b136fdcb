package com.app.micaihu.manager

import com.app.micaihu.page.PageIndexHolder

/**
 * Keeps the main screen's page-index holder, so other parts can read which page shows.
 */
class PageIndexRegistry private constructor() {
    private var holder: PageIndexHolder? = null

    fun register(holder: PageIndexHolder?) {
        this.holder = holder
    }

    /** The showing page, or -1 when no holder is registered. */
    fun getIndex(): Int = holder?.index ?: -1

    companion object {
        private val sole by lazy { PageIndexRegistry() }

        @JvmStatic
        fun getInstance(): PageIndexRegistry = sole
    }
}
