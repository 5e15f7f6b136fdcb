/*
 * A single shared task whose run marks the first entry into the main screen in SPUtils's default
 * store and clears NEED_STARTUP_TASK in AppConfigManager's preferences, which are two separate
 * stores.
 */
package com.app.micaihu.data;

import com.app.micaihu.configure.PrefKeys;
import com.app.micaihu.manager.AppConfigManager;
import com.blankj.utilcode.util.SPUtils;

/**
 * 首次启动任务：标记首次进入首页（MainActivity 据此弹出登录），完成后不再执行
 */
public class StartupTask {
    private static final StartupTask instance = new StartupTask();

    public static StartupTask getInstance() {
        return instance;
    }

    public void run() {
        SPUtils.getInstance().put(PrefKeys.isFirstInMain, true);
        AppConfigManager.getInstance().putBoolean(PrefKeys.NEED_STARTUP_TASK, false);
    }
}
