/*
 * Builds a WebView in code with JavaScript on, and loads the URL given through setUrl once the
 * view is created. canGoBack and goBack let the host send the back key into the page's history
 * before it leaves the page.
 */
package com.app.micaihu.view.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 网页频道：频道的网址在页内打开；返回键先在网页里后退
 */
public class WebTabFragment extends Fragment {
    private String url;
    private WebView webView;

    public void setUrl(String url) {
        this.url = url;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // setUrl must come before onCreateView; a URL set afterwards is stored but never loaded.
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }
}
