/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): ads load at once as a plain view
 * with the word "Ad", so the app's render, show, dislike and reward callbacks run.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
