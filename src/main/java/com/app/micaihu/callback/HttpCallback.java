/*
 * Subclasses must implement only onSuccess; onStart and onError do nothing unless overridden.
 */
package com.app.micaihu.callback;

import com.android.volley.VolleyError;

import app.http.core.HttpError;

/**
 * 旧网络请求的回调，在主线程执行：onStart → onSuccess（解析后的返回数据）或 onError（网络或 HTTP 错误）
 */
public abstract class HttpCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T result);

    public void onError(VolleyError error) {
        // Hands the error on to the HttpError overload, which requires the error to be an
        // HttpError.
        onError((HttpError) error);
    }

    public void onError(HttpError error) {
    }
}
