/*
 * Handles package, connectivity, token-error and download-notification broadcasts, choosing the
 * branch by action string. Installs report the package name to DownloadConfig and bump counters.
 * Connectivity changes set image auto-loading and the crash-report flag from the network type.
 * Token errors stop the ordered broadcast and show a TokenErrorDialog on the top Activity, kept in
 * a static field. A download notification installs the APK once its recorded progress reaches 100.
 */
package com.app.micaihu.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.micaihu.configure.AppConstants;
import com.app.micaihu.configure.UserSettings;
import com.app.micaihu.custom.components.downandupload.DownloadConfig;
import com.app.micaihu.custom.view.dialog.TokenErrorDialog;
import com.app.micaihu.utils.DownloadProgress;
import com.app.micaihu.utils.MutileThreadDownload;
import com.app.utils.DeviceUtils;
import com.app.utils.common.install.ApkInstaller;
import com.app.utils.common.image.ImageLoader;
import com.blankj.utilcode.util.ActivityUtils;

import java.io.File;

public class NoticeReceiver extends BroadcastReceiver {
    /**
     * Final and initialised with a literal, so it is a compile-time constant and can be used as a
     * case label below.
     */
    public final String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE"; // 实时联网
    public static final String ERROR_TOKEN_ACTION = "com.micai.app.ERROR_TOKEN"; // error token
    public static final String DOWNLOAD_PUSH_ACTION = "com.micai.app.DOWNLOAD_PUSH_ACTION"; // 通知栏下载进度
    private Context mContext;
    private Intent mIntent;

    @Override
    public void onReceive(final Context context, Intent intent) {
        mContext = context;
        if (intent != null) {
            final String action = intent.getAction();
            switch (action) {
                case android.content.Intent.ACTION_PACKAGE_ADDED: // 安装
                    if (intent.getData() != null) {
                        String packageName = null;
                        if (intent.getData() != null) {
                            packageName = intent.getData().getSchemeSpecificPart();
                        }
                        if (!TextUtils.isEmpty(packageName)) {
                            DownloadConfig.getInstance().onPackageInstalled(packageName);
                            DownloadConfig.installCount++;
                        }
                    }
                // The install case has no break, so an install falls through here and
                // packageChangeCount rises for both installs and removals.
                case Intent.ACTION_PACKAGE_REMOVED: // 卸载
                    AppConstants.packageChangeCount++;
                    break;
                case connectivityAction:
                    updateNetworkState();
                    break;
                case ERROR_TOKEN_ACTION:
                    // Stops an ordered broadcast from reaching lower-priority receivers.
                    abortBroadcast();
                    try {
                        // The dialog is reused while the top Activity is unchanged and rebuilt for
                        // the new top Activity when it differs.
                        if (errorTokenDialog == null) {
                            Activity activity= ActivityUtils.getTopActivity();
                            errorTokenDialog = new TokenErrorDialog(activity);
                        } else if (errorTokenDialog.getActivity() != ActivityUtils.getTopActivity()) {
                            errorTokenDialog = new TokenErrorDialog(ActivityUtils.getTopActivity());
                        }
                        // Any exception while building or showing the dialog is swallowed, so a
                        // failure here leaves no trace.
                        errorTokenDialog.show();
                    } catch (Exception e) {
                    }
                    break;
                case DOWNLOAD_PUSH_ACTION:
                    String notifyId = intent.getStringExtra("notifyId");
                    if (!TextUtils.isEmpty(notifyId)) {
                        try {
                            // A notifyId with no map entry makes the unboxing throw a
                            // NullPointerException, which the catch below prints, so nothing is
                            // installed.
                            int progress = DownloadProgress.progressMap.get(notifyId);
                            // Below 100 returns without installing; reaching 100 or more triggers
                            // the install.
                            if (progress < 100) {
                                return;
                            } else {
                                // 下载完成后安装
                                String apkPath = intent.getStringExtra("download_path");
                                // A missing "download_path" extra makes this constructor throw,
                                // and the catch below handles it.
                                File file_path = new File(apkPath);
                                ApkInstaller.install(file_path, context);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private void updateNetworkState() {
        // Type 2 with UserSettings.isWifi set is the only case that turns image auto-loading off
        // and disables crash reporting; every other type, including 1, turns both on.
        int connectionType = DeviceUtils.getNetworkType();
        if (connectionType == 1) {
            AppConstants.isCrashReportEnabled = true;
            ImageLoader.getInstance().setAutoLoadImages(true);
        } else if (connectionType == 2 && UserSettings.isWifi) {
            ImageLoader.getInstance().setAutoLoadImages(false);
            AppConstants.isCrashReportEnabled = false;
        } else if (connectionType == 2 && !UserSettings.isWifi) {
            ImageLoader.getInstance().setAutoLoadImages(true);
            AppConstants.isCrashReportEnabled = true;
        } else {
            ImageLoader.getInstance().setAutoLoadImages(true);
            AppConstants.isCrashReportEnabled = true;
        }
        // Whatever the setting, type 2 also notifies MutileThreadDownload.
        if (connectionType == 2) {
            MutileThreadDownload.onMobileNetwork();
        }

    }

    /**
     * Static so one dialog is shared across onReceive calls, even when they run on different
     * receiver instances.
     */
    private static TokenErrorDialog errorTokenDialog = null;
}
