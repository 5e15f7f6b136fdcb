/*
 * Installs itself as the process-wide default handler for uncaught exceptions on the first
 * getInstance call. It then chains to whatever handler was installed before.
 */
package com.app.utils.common.crash;

import com.app.micaihu.configure.AppConstants;
import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 崩溃上报：开启时（开关即 AppConstants.isCrashReportEnabled）把未捕获的异常报给友盟统计，再交给原来的处理器
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static CrashReporter instance;
    /**
     * This is set while the instance is constructed, before getInstance installs it, so it holds
     * the earlier default handler or null.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
            Thread.setDefaultUncaughtExceptionHandler(instance);
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        AppConstants.isCrashReportEnabled = enabled;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // The switch is read at each crash, so setEnabled takes effect without reinstalling.
        if (AppConstants.isCrashReportEnabled) {
            MobclickAgent.reportError(Utils.getApp(), e);
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
