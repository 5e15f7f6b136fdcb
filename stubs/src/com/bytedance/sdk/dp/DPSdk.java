/*
 * Stand-in for the ByteDance content SDK (DPSdk): init reads its settings asset, keeps the
 * application context and reports the result to the init listener; the factory makes widgets whose
 * pages are plain lists from the local server.
 */
package com.bytedance.sdk.dp;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.utils.InnerManager;

import java.io.IOException;
import java.io.InputStream;

public class DPSdk {
    private static boolean initSuccess;

    public static void init(Context context, String configAsset, DPSdkConfig config) {
        InnerManager.setContext(context.getApplicationContext());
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

    public static Factory factory() {
        return new Factory();
    }

    public static class Factory {

        public IDPWidget createDraw(DPWidgetDrawParams params) {
            return widget(DPListFragment.of("/dp/video/list", null, params.hideClose ? null : params.closeListener));
        }

        public IDPWidget createNewsOneTab(DPWidgetNewsParams params) {
            return widget(DPListFragment.of("/dp/news/list", params.channelCategory, null));
        }

        private static IDPWidget widget(Fragment fragment) {
            return new IDPWidget() {
                @Override
                public Fragment getFragment() {
                    return fragment;
                }

                @Override
                public void destroy() {
                    // the page holds nothing beyond its fragment
                }
            };
        }
    }
}
