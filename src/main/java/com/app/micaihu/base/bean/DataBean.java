/*
 * Holds an older-endpoint answer and tells success from the code string; it also picks the message
 * to show on failure.
 */
package com.app.micaihu.base.bean;

import android.text.TextUtils;

/**
 * 旧接口的返回数据 {"code":"0","msg":"...","data":...}，code 为 "0" 时成功
 */
public class DataBean<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean noError() {
        return "0".equals(code);
    }

    public boolean noErrorData() {
        // A successful answer with a null payload still fails this check, for callers that need
        // data.
        return noError() && data != null;
    }

    /**
     * 给用户看的提示：服务器的 msg，没有时用通用提示
     */
    public String getUnderstoodMsg() {
        return TextUtils.isEmpty(msg) ? getErrorMsg() : msg;
    }

    public static String getErrorMsg() {
        return "数据加载失败，请稍后再试";
    }
}
