/*
 * openPush starts the com.igexin push SDK on the application context and points its events at
 * DemoIntentService. It then registers MiPushClient with the id and key from AppConstants.
 */
package com.app.micaihu.manager;

import android.content.Context;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.configure.AppConstants;
import com.app.micaihu.receiver.DemoIntentService;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 推送开关：打开个推与小米推送，注册结果（cid / regId）由各自的接收者保存
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void openPush() {
        Context context = AppApplication.getContext();
        // Initialising comes before registering the intent service on the same SDK instance.
        com.igexin.sdk.PushManager.getInstance().initialize(context);
        com.igexin.sdk.PushManager.getInstance().registerPushIntentService(context, DemoIntentService.class);
        MiPushClient.registerPush(context, AppConstants.xiaomiAppId, AppConstants.xiaomiAppKey);
    }
}
