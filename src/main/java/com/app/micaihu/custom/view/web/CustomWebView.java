/*
 * An X5 WebView whose pausePlay and resumePlay call the WebView's own onPause and onResume, so a
 * page's playback stops and continues with those calls.
 */
package com.app.micaihu.custom.view.web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 网页播放器和文章正文用的 X5 WebView：离开页面时暂停网页里的播放，回来时继续
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void pausePlay() {
        onPause();
    }

    public void resumePlay() {
        onResume();
    }
}
