/*
 * Starts the app's third-party SDKs and loads stored user settings in a fixed order driven by
 * initSdks, which receives the install channel from its caller. Most steps call an SDK's init with
 * the application context from AppApplication.getInstance(). DPSdk starts only from the success
 * callback of AgreementManager.checkAgreed, and only in the main process or when the process name
 * cannot be found. Its outcome is kept in the static dpSdkInitialized flag and posted on the
 * LiveEventBus key "dpSdkInitComplete". Settings loading fills UserSettings fields, and
 * applyPrivacySwitches then reads them to set crash reporting.
 */
package com.app.micaihu.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.agreement.AgreementManager;
import com.app.micaihu.configure.AppConstants;
import com.app.micaihu.configure.PrefKeys;
import com.app.micaihu.configure.UserSettings;
import com.app.micaihu.custom.components.downandupload.DownloadConfig;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.data.StartupTask;
import com.app.utils.ChannelUtils;
import com.app.utils.DeviceUtils;
import com.app.utils.common.OaidHelper;
import com.app.utils.common.crash.CrashReporter;
import com.app.utils.common.file.FileUtil;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.getui.gs.ias.core.GsConfig;
import com.getui.gs.sdk.GsManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import lib.net.http.HttpClient;
import lib.net.http.listener.ErrorListeners;

public class AppInitializer {


    /**
     * Set to true only by a successful DPSdk init callback and never reset. isDpSdkInitSuccess
     * reads it only when DPSdk.isInitSuccess throws.
     */
    private static boolean dpSdkInitialized = false;

    /**
     * 获取当前进程名
     *
     * @param context 上下文
     * @return 当前进程名，获取失败返回null
     */
    static String getCurrentProcessName(Context context) {
        return findProcessName(context);
    }

    /**
     * 初始化 DPSdk
     */
    static void initDpSdkIfMainProcess() {
        // No process check happens here; initAfterAgreement makes that check before it calls this
        // method.
        initDpSdk();
    }

    /**
     * 初始化所有第三方 SDK
     */
    public static void initSdks(String channel) {
        // The steps run in this order on the calling thread. initAfterAgreement only registers a
        // callback, so DPSdk starts whenever AgreementManager calls success, which can be later
        // than the steps below.
        initUmeng();
        initAppLog();
        initAfterAgreement();
        // The authorized state is always passed as true on this path.
        initStatService(channel,true);
        initGetui(channel);
        loadSettingsAndCleanup();
        initHttpClient();
        initFeedback();
        initX5();
        initOneKeyLogin();
    }

    /**
     * 通过 ActivityManager 查找当前 pid 对应的进程名
     */
    private static String findProcessName(Context context) {
        // A null context gives null, which initAfterAgreement treats the same as the main process.
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null; that case also ends in null.
        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
        if (processInfoList == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            // Matches on this process's pid and returns the first matching entry's name.
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        // Reached when no running entry has this pid.
        return null;
    }

    /**
     * Uses the channel from ChannelUtils, not the channel argument given to initSdks.
     */
    public static void initAppLog() {
        InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", ChannelUtils.getChannel());
        config.setUriConfig(0);
        config.setAutoTrackEnabled(false);
        config.setLogEnable(false);
        AppLog.setEncryptAndCompress(true); //开启数据加密压缩
        config.setAutoStart(true);//自动开启采集
        // initDpSdk builds its config with needInitAppLog(false); this method is where AppLog.init
        // is called in this class.
        AppLog.init(AppApplication.getInstance().getApplicationContext(), config);//初始化
    }

    /**
     * The authorized state is set first, then the channel, and only then is StatService started.
     */
    public static void initStatService(String channel,boolean isAuthorized) {
        StatService.setAuthorizedState(AppApplication.getInstance().getApplicationContext(), isAuthorized);
        StatService.setAppChannel(AppApplication.getInstance().getApplicationContext(), channel, true);
        StatService.start(AppApplication.getInstance().getApplicationContext());
        StatService.setDebugOn(false);
    }

    /**
     * The listener sets the flag only on success, but it posts the result in both cases.
     */
    private static void initDpSdk() {
        DPSdkConfig.Builder builder = new DPSdkConfig.Builder()
                .debug(false)
                .needInitAppLog(false)
                .initListener(new DPSdkConfig.InitListener() {
                    @Override
                    public void onInitComplete(boolean success) {
                        if (success) {
                            dpSdkInitialized = true;
                        }
                        // Posted for both success and failure, so observers must read the Boolean
                        // value rather than treat the event as success.
                        LiveEventBus.get("dpSdkInitComplete", Boolean.class).post(success);
                    }
                });

        // The builder is built only here, so the listener above is attached before init is called.
        DPSdk.init(AppApplication.getInstance().getApplicationContext(), "config.json", builder.build());
    }

    private static void initFeedback() {
        // Takes the Application object itself, where the other SDKs here get
        // getApplicationContext().
        FeedbackAPI.init(AppApplication.getInstance(), "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");

        // 添加反馈页面的错误码回调
        FeedbackAPI.addErrorCallback((context, errorMessage, errorCode) -> LogUtils.e("errorMessage->" + errorMessage + " code->" + String.valueOf(errorCode)));

        // 添加反馈页面的离开事件回调
        FeedbackAPI.addLeaveCallback(() -> {
            // The leave callback's interface expects a return value; this one logs and then
            // returns null.
            LogUtils.e("FeedbackAPI custom leave callback");
            return null;
        });
    }

    /**
     * Both GsConfig settings are made before GsManager init runs.
     */
    private static void initGetui(String channel) {
        GsConfig.setInstallChannel(channel);
        GsConfig.setDebugEnable(false);
        GsManager.getInstance().init(AppApplication.getInstance().getApplicationContext());
    }

    private static void initHttpClient() {
        // The HTTP cache folder okHttp_cache is placed under the external storage root that
        // Environment reports.
        String sdPath = Environment.getExternalStorageDirectory().getPath();
        // All three timeouts are 15. The cache size 10485760 equals 10 × 1024 × 1024. Errors go to
        // the shared ErrorListeners constants, and request, response and header printing are all
        // off.
        HttpClient.getInstance(AppApplication.getInstance())
                .connectTimeout(15)
                .readTimeout(15)
                .writeTimeout(15)
                .cacheSize(10485760)
                .cacheMode(1)
                .logTag("HttpLog")
                .debug(false)
                .printRequest(false)
                .printResponse(false)
                .printHeaders(false)
                .setCacheDir(new File(sdPath, "okHttp_cache"))
                .setHost(DownloadConfig.host)
                .setRequestEncodingCharset("UTF-8")
                .setResponseErrorListener(ErrorListeners.RESPONSE_ERROR)
                .setExecptionErrorListener(ErrorListeners.EXCEPTION_ERROR)
                .build();
    }

    private static void initOneKeyLogin() {
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().init(AppApplication.getInstance().getApplicationContext(), "YOUR_SHANYAN_APP_ID", new com.chuanglan.shanyan_sdk.listener.InitListener() {
            @Override
            public void getInitStatus(int reqID, String result) {
                // The init result is only logged under the tag VVV; nothing in this class waits
                // for it.
                LogUtils.e("VVV", "初始化： code==" + reqID + "  result==" + result);
            }
        });
    }

    /**
     * DPSdk starts only from inside success. If AgreementManager never calls it, initDpSdk is not
     * reached from here and dpSdkInitialized stays false.
     */
    private static void initAfterAgreement() {
        AgreementManager.checkAgreed(new AgreementManager.Callback() {
            @Override
            public void success() {
                // On Android the main process name equals the package name. Because a null name
                // also passes, a failed lookup in a secondary process will initialize DPSdk there
                // too.
                String processName = getCurrentProcessName(AppApplication.getInstance().getApplicationContext());
                // 如果是主进程或者无法判断进程名，则初始化 DPSdk
                if (processName == null || AppApplication.getInstance().getApplicationContext().getPackageName().equals(processName)) {
                    initDpSdkIfMainProcess();
                }
            }
        });
    }

    private static void initUmeng() {
        UMConfigure.init(AppApplication.getInstance().getApplicationContext(), "YOUR_UMENG_APP_KEY", ChannelUtils.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(false);
        UMConfigure.setProcessEvent(true);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        // A non-empty OAID always overwrites the stored KEY_OAID. An empty one keeps any stored
        // value and saves a generated ID only if nothing is stored. Example: a first run with an
        // empty OAID stores an ID from OaidHelper.createId, and a later run that returns a real
        // OAID replaces it.
        UMConfigure.getOaid(AppApplication.getInstance().getApplicationContext(), oaid -> {
            LogUtils.e("getOaid->" + oaid);
            if (StringUtils.isEmpty(oaid)) {
                // Read from the default SPUtils store; a missing value and an empty one both count
                // as absent under StringUtils.isEmpty.
                String storedOaid = SPUtils.getInstance().getString(OaidHelper.KEY_OAID);
                LogUtils.e("storedOaid->" + storedOaid);
                if (StringUtils.isEmpty(storedOaid)) {
                    SPUtils.getInstance().put(OaidHelper.KEY_OAID, OaidHelper.createId());
                }
            } else {
                SPUtils.getInstance().put(OaidHelper.KEY_OAID, oaid);
            }
        });
    }

    private static void loadSettingsAndCleanup() {
        // These settings come from AppConfigManager's preferences, not from the SPUtils store used
        // for the OAID.
        SharedPreferences share = AppConfigManager.getInstance().getPreferences();
        UserSettings.textSize = share.getInt(PrefKeys.textSize, 1);
        UserSettings.isWifi = share.getBoolean(PrefKeys.isWifi, false);
        UserSettings.autoPlay = share.getBoolean(PrefKeys.autoPlay, true);
        // NEED_CLEAN_DIR defaults to true, so a run with no stored key deletes both directories
        // once.
        if (share.getBoolean(PrefKeys.NEED_CLEAN_DIR, true)) {
            // Deletion runs on its own thread so startup does not wait for it. The flag below is
            // cleared as soon as the thread starts, not when deletion ends.
            new Thread() {
                @Override
                public void run() {
                    FileUtil.delete(new File(AppConstants.sdcardRootDir));
                    FileUtil.delete(new File(AppConstants.appDataDir));
                }
            }.start();
            // apply() writes the change to disk asynchronously.
            share.edit().putBoolean(PrefKeys.NEED_CLEAN_DIR, false).apply();
        }
        // NEED_STARTUP_TASK also defaults to true. This method never clears it, so StartupTask
        // runs on every call until the key is stored as false.
        if (share.getBoolean(PrefKeys.NEED_STARTUP_TASK, true)) {
            StartupTask.getInstance().run();
        }
        // Runs after UserSettings.isWifi has been loaded above, so the crash switch sees the
        // current value.
        applyPrivacySwitches();
    }

    private static void initX5() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", Boolean.TRUE);
        map.put("use_dexloader_service", Boolean.TRUE);
        // Both TBS loader options are set before initX5Environment is called; both callbacks below
        // only log.
        QbSdk.initTbsSettings(map);
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                LogUtils.e("x5 onCoreInitFinished()");
            }

            /**
             * 预初始化结束
             * @param isX5 是否使用X5内核
             */
            @Override
            public void onViewInitFinished(boolean isX5) {
                LogUtils.e("x5->" + isX5);
            }
        };
        QbSdk.initX5Environment(AppApplication.getInstance().getApplicationContext(), callback);
    }

    /**
     * Prefers the SDK's own state. If that call throws any Throwable, it falls back to the flag,
     * which stays false unless a success callback has arrived.
     */
    public static boolean isDpSdkInitSuccess() {
        try {
            return DPSdk.isInitSuccess();
        } catch (Throwable e) {
            e.printStackTrace();
            return dpSdkInitialized;
        }
    }

    /**
     * Called only from loadSettingsAndCleanup, after UserSettings.isWifi has been read from
     * preferences.
     */
    private static void applyPrivacySwitches() {
        // Crash reporting is turned off only when getNetworkType returns 2 and the wifi setting is on.
        // In every other case it is turned on.
        if (DeviceUtils.getNetworkType() == 2 && UserSettings.isWifi) {
            // The reporter and AppConstants.isCrashReportEnabled are always set together so they stay
            // in agreement.
            CrashReporter.getInstance().setEnabled(false);
            AppConstants.isCrashReportEnabled = false;
            return;
        }
        CrashReporter.getInstance().setEnabled(true);
        AppConstants.isCrashReportEnabled = true;
    }
}
