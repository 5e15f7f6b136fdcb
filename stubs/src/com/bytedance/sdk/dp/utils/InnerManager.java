/*
 * Stand-in for the content SDK's holder of the application context, set by DPSdk.init.
 */
package com.bytedance.sdk.dp.utils;

import android.content.Context;

public class InnerManager {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        InnerManager.context = context;
    }
}
