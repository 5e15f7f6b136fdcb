/*
 * Shows a game's detail page in a WebView, built from the game id and origin extras.
 */
package com.app.micaihu.view.main.game

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.base.AppActivity
import com.app.micaihu.R
import com.app.micaihu.configure.ArmyConfig

/**
 * 游戏详情：parameter1 的游戏的页面；parameter2 为 "1" 时从知识内容进入。
 */
class GameDetailActivity : AppActivity() {
    private var gameId = ""
    private var from = ""

    override fun getLayoutId() = R.layout.activity_web

    override fun handleExtras(extras: Bundle) {
        // Missing extras become empty strings rather than null.
        gameId = extras.getString(ArmyConfig.ExtraKeys.parameter1) ?: ""
        from = extras.getString(ArmyConfig.ExtraKeys.parameter2) ?: ""
    }

    override fun initView() {
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.webViewClient = WebViewClient()
        // Both values go into the query string as given, and each is empty when its extra was
        // missing.
        webView.loadUrl("http://app.service.example/app/game/detail?id=$gameId&from=$from")
    }
}
