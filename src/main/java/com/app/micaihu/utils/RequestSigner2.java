package com.app.micaihu.utils;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.callback.HttpCallback;
import com.app.micaihu.net.request.RequestParams;

import java.lang.reflect.Type;
import java.util.Map;

import lib.net.http.HttpClient;

/**
 * 旧网络请求：签名，以及通过 HttpClient 发送表单请求，返回数据解析为 type
 */
public class RequestSigner2 {

    public static void sign(RequestParams params) {
        RequestSigner.sign(params);
    }

    public static <T> void request(String url, Type type, String tag, Map<String, ?> params, HttpCallback<T> callback) {
        HttpClient.getInstance(AppApplication.getInstance()).post(url, type, tag, params, callback);
    }

    public static <T> void requestWithParams(String url, Type type, String tag, RequestParams params, HttpCallback<T> callback) {
        request(url, type, tag, params, callback);
    }
}
