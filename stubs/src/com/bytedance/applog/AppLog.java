/*
 * Stand-in for ByteDance AppLog (analytics): accepts the calls and keeps nothing.
 */
package com.bytedance.applog;

import android.content.Context;

public class AppLog {

    public static void setEncryptAndCompress(boolean enabled) {
    }

    public static void init(Context context, InitConfig config) {
    }
}
