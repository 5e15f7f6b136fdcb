package com.app.micaihu.page

/**
 * Which page of the main screen is showing.
 */
class PageIndexHolder {
    var index: Int = 0
}
