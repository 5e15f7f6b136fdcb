/*
 * Holds app-wide values that other code reads statically: runtime flags any code may set, storage
 * paths built once when the class loads, and ID and key strings for outside login, share,
 * analytics and push services. Every path starts at the external storage root. Some sit under the
 * app's own Android/data/<package> folder and others under a named folder at the root.
 */
package com.app.micaihu.configure;

import android.os.Environment;

import com.app.micaihu.app.AppApplication;

import java.io.File;

/**
 * 程序常量
 */
public class AppConstants {
    public static final String sharedSecret="YOUR_SHARED_SECRET";

    public static boolean isDebugBuild;

    public static boolean isCrashReportEnabled;
    public static boolean isDebugMode;

    public static boolean hasPendingPush;

    public static int packageChangeCount;
    /**
     * 7*24*60*60*1000 = 604,800,000 ms, one week. The product is computed in int, which it fits,
     * and is then widened to long.
     */
    public static long cacheExpireMillis = 7 * 24 * 60 * 60 * 1000;

    public static final String fileSeparator = File.separator;

    public static final String appFolderName = "micaihujunshi";
    public static final String sdcardRootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + fileSeparator + appFolderName;
    /**
     * Calls AppApplication.getInstance() during static initialization, so the class must first be
     * touched only once that call returns an instance. A null there throws and leaves the class
     * unusable.
     */
    public static final String appDataDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + fileSeparator + "Android" + fileSeparator + "data" + fileSeparator
            + AppApplication.getInstance().getPackageName();
    public static final String imgCacheFolderName = "imgCache";
    public static final String imgCacheDir = appDataDir + fileSeparator
            + AppConstants.imgCacheFolderName;
    public static final String okhttpImgDir = appDataDir + fileSeparator + "okhttpImg";
    public static final String offlineDir = appDataDir + fileSeparator + "offLine";

    public static final String imgDir = sdcardRootDir + fileSeparator + "img";
    public static final String apkDir = sdcardRootDir + fileSeparator + "apk";

    public static final String resScheme = "res://com.app.micaihu/";

    public static final String wxAppId = "YOUR_WX_APP_ID";
    public static final String wxAppSecret = "YOUR_WX_APP_SECRET";
    public static final String qqAppId = "YOUR_QQ_APP_ID";
    public static final String qqAppKey = "YOUR_QQ_APP_KEY";
    public static final String sinaAppId = "YOUR_SINA_APP_ID";

    public static final String umengAppKey = "YOUR_UMENG_APP_KEY";
    public static final String pushAppId = "YOUR_PUSH_APP_ID";
    public static final String xiaomiAppId = "YOUR_XIAOMI_APP_ID";
    public static final String xiaomiAppKey = "YOUR_XIAOMI_APP_KEY";


}
