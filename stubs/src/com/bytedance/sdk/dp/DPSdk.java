/*
 * Stand-in for the ByteDance content SDK (DPSdk): init reads its settings asset and reports the
 * result to the init listener.
 */
package com.bytedance.sdk.dp;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class DPSdk {
    private static boolean initSuccess;

    public static void init(Context context, String configAsset, DPSdkConfig config) {
        try (InputStream in = context.getAssets().open(configAsset)) {
            initSuccess = in.read() != -1;
        } catch (IOException e) {
            initSuccess = false;
        }
        if (config.initListener != null) {
            config.initListener.onInitComplete(initSuccess);
        }
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }
}
