package com.app.micaihu.view.user.userinfo.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.base.AppActivity
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig

/**
 * Shows the web page named by the `url` extra, under the `title` extra when there is one.
 */
open class WebActivity : AppActivity() {

    private var url: String = ""

    override fun getLayoutId() = R.layout.activity_web

    override fun handleExtras(extras: Bundle) {
        url = extras.getString(ArmyConfig.ExtraKeys.url) ?: ""
        extras.getString(ArmyConfig.ExtraKeys.title)?.let { getCommonTitle().setTitle(it) }
    }

    override fun initView() {
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url)
    }
}
