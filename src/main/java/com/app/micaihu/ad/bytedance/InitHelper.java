package com.app.micaihu.ad.bytedance;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Hands out the Pangle ad manager.
 */
public class InitHelper {
    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
