package com.app.micaihu.activity;

import android.content.Context;
import android.view.View;

import com.app.micaihu.R;
import com.app.micaihu.callback.HttpCallback;
import com.app.micaihu.utils.RequestSigner;

import java.lang.reflect.Type;
import java.util.Map;

import app.ui.base.AppActivity;

/**
 * AppActivity for the screens on the older HTTP stack: they set their own content view after
 * super.onCreate, may turn the default status bar off before it, and send their requests tagged
 * with the screen.
 */
public abstract class BaseActivity extends AppActivity {

    /** false (set before super.onCreate): the screen sets up its own status bar. */
    protected boolean defaultSetup = true;
    protected boolean applyDefaultStatusBar = true;
    protected Context mContext = this;
    protected Context context = this;
    protected String requestTag = getClass().getSimpleName();

    /** None: the screen sets its content view itself. */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID != 0) {
            super.setContentView(layoutResID);
        }
    }

    @Override
    protected void setStatusBar(boolean initBar) {
        super.setStatusBar(initBar && defaultSetup && applyDefaultStatusBar);
    }

    public void setTitleBarVisible(boolean visible) {
        View titleBar = findViewById(R.id.mCommonTitle);
        if (titleBar != null) {
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setPageTitle(String title) {
        setTitle(title);
    }

    protected <T> void request(String url, Type type, Map<String, ?> params, HttpCallback<T> callback) {
        RequestSigner.request(url, type, requestTag, params, callback);
    }

    protected <T> void sendRequest(String url, Type type, Map<String, ?> params, HttpCallback<T> callback) {
        request(url, type, params, callback);
    }
}
