/*
 * Stand-in for the ShanYan one-key login SDK's manager, under the names its callers use
 * (f() = the instance, o(...) = init).
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.h.e_2;

public class a {
    private static final a instance = new a();
    private String appId;

    public static a f() {
        return instance;
    }

    /** Init: keeps the app id and reports success (code 1022) to the listener. */
    public void o(Context context, String appId, e_2 listener) {
        this.appId = appId;
        if (listener != null) {
            listener.a(1022, "{\"innerDesc\":\"初始化成功\"}");
        }
    }
}
