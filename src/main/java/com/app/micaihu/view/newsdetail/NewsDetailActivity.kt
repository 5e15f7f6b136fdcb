package com.app.micaihu.view.newsdetail

import android.os.Bundle
import app.ui.base.AppActivity
import com.app.micaihu.R

/**
 * An article, named by the `parameter1` extra (`parameter2`: where it was opened from).
 */
class NewsDetailActivity : AppActivity() {
    var articleId: String = ""
        private set
    var sourceType: String = ""
        private set

    override fun getLayoutId() = R.layout.plain_detail_activity

    override fun handleExtras(extras: Bundle) {
        articleId = extras.getString("parameter1") ?: ""
        sourceType = extras.getString("parameter2") ?: ""
    }
}
