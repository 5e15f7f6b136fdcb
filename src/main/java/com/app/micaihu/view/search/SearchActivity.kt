/*
 * Puts focus on the search field when the screen opens; the cancel text closes the screen.
 */
package com.app.micaihu.view.search

import app.ui.base.AppActivity
import com.app.micaihu.R
import kotlinx.android.synthetic.main.activity_search.*

/**
 * 搜索：搜索框，取消返回
 */
class SearchActivity : AppActivity() {

    override fun getLayoutId() = R.layout.activity_search

    override fun initView() {
        etSearch.requestFocus()
        tvCancel.setOnClickListener { finish() }
    }
}
