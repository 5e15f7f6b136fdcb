package com.app.micaihu.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.app.micaihu.receiver.NoticeReceiver;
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
        // Package and network changes reach only receivers registered at run time.
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addDataScheme("package");
        registerReceiver(new NoticeReceiver(), packages);
        registerReceiver(new NoticeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
