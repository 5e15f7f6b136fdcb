package com.app.micaihu.app;

import android.app.Application;
import android.content.Context;

import com.app.micaihu.utils.AppInitializer;
import com.app.utils.ChannelUtils;
import com.blankj.utilcode.util.Utils;

/**
 * The application: holds itself for the code that reads it statically, and sets up the SDKs.
 */
public class AppApplication extends Application {

    private static AppApplication instance;

    /** Set while a paused download should resume once Wi-Fi is back. */
    public static boolean autoResumeOnWifi;

    public static AppApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context c() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        AppInitializer.initSdks(ChannelUtils.getChannel());
    }
}
