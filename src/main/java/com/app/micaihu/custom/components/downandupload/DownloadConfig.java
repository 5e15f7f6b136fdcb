package com.app.micaihu.custom.components.downandupload;

import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import com.app.micaihu.R;
import com.app.micaihu.bean.game.IDownload;
import com.app.micaihu.configure.ArmyConfig;
import com.app.micaihu.utils.MutileThreadDownload;
import com.app.micaihu.utils.VideoPlayerUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;

/**
 * Download settings and state.
 */
public class DownloadConfig {
    /** The host the older HTTP stack sends relative requests to. */
    public static String host = "https://api.service.example";
    /** Set back to 0 when the my-games page opens and when it is left. */
    public static int downloadState;
    /** How many apps have been installed while the app ran. */
    public static int installCount;
    /** The folder downloads are written to. */
    public static File downloadDir = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

    private static final DownloadConfig instance = new DownloadConfig();
    /** The download a row's menu was opened for. */
    private IDownload current;

    public static DownloadConfig getInstance() {
        return instance;
    }

    /** Asks whether to delete a recorded download: yes calls listener.onDelete, and closing onDismiss. */
    public void download(IDownload item, VideoPlayerUtils.VideoPlayerListener listener) {
        current = item;
        new AlertDialog.Builder(ActivityUtils.getTopActivity())
                .setMessage(Utils.getApp().getString(R.string.game_delete_ask, item.getIName()))
                .setPositiveButton(R.string.game_delete, (dialog, which) -> listener.onDelete())
                .setNegativeButton(R.string.game_cancel, null)
                .setOnDismissListener(dialog -> listener.onDismiss())
                .show();
    }

    /** Stops the download the menu was opened for, and forgets it. */
    public void stop() {
        if (current != null) {
            MutileThreadDownload.stop(current.getIGameId());
        }
    }

    /** An app was installed: the download rows show their state again (an installed game opens). */
    public void onPackageInstalled(String packageName) {
        LiveEventBus.get(ArmyConfig.BroadcastActions.gameDownLoad, String.class).post(packageName);
    }
}
