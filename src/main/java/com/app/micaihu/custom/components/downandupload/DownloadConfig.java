package com.app.micaihu.custom.components.downandupload;

import android.os.Environment;

import com.app.micaihu.configure.ArmyConfig;
import com.blankj.utilcode.util.Utils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;

/**
 * Download settings and state.
 */
public class DownloadConfig {
    /** The host the older HTTP stack sends relative requests to. */
    public static String host = "http://api.service.example";
    /** Set back to 0 when the my-games page opens and when it is left. */
    public static int downloadState;
    /** How many apps have been installed while the app ran. */
    public static int installCount;
    /** The folder downloads are written to. */
    public static File downloadDir = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

    private static final DownloadConfig instance = new DownloadConfig();

    public static DownloadConfig getInstance() {
        return instance;
    }

    /** An app was installed: the download rows show their state again (an installed game opens). */
    public void onPackageInstalled(String packageName) {
        LiveEventBus.get(ArmyConfig.BroadcastActions.gameDownLoad, String.class).post(packageName);
    }
}
