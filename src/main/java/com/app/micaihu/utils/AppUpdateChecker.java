/*
 * Asks the server whether a newer build exists and offers it in a dialog. check sends the
 * installed version code through RequestSigner.request under the tag "AppUpdateChecker". The
 * success callback compares the returned version code with the installed one: a higher one gets an
 * AlertDialog whose positive button opens the package url with ACTION_VIEW, and otherwise only a
 * manual check toasts that the app is current.
 */
package com.app.micaihu.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.config.AppVersion;
import com.app.micaihu.callback.HttpCallback;
import com.app.utils.common.ToastUtils2;
import com.blankj.utilcode.util.AppUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查更新（/sys/version）：服务器的版本比本机新就提示更新，更新打开安装包地址；manual 时没有新版本也提示
 */
public class AppUpdateChecker {

    public void check(final Activity activity, final boolean manual) {
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(AppUtils.getAppVersionCode()));
        RequestSigner.request("https://api.newsapp.example/sys/version", new TypeToken<DataBean<AppVersion>>() {
        }.getType(), "AppUpdateChecker", params, new HttpCallback<DataBean<AppVersion>>() {
            @Override
            public void onSuccess(DataBean<AppVersion> result) {
                AppVersion version = result.getData();
                // The finishing check comes first so a dialog is never built on an activity that
                // is going away.
                if (activity.isFinishing() || !result.noErrorData()) {
                    return;
                }
                // Strictly greater: an equal code, such as 120 against 120, falls to the manual
                // branch.
                if (version.getVersionCode() > AppUtils.getAppVersionCode()) {
                    new AlertDialog.Builder(activity)
                            .setTitle("发现新版本 " + version.getVersionName())
                            .setMessage(version.getContent())
                            .setPositiveButton("立即更新", (dialog, which) ->
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl()))))
                            .setNegativeButton("以后再说", null)
                            .show();
                } else if (manual) {
                    ToastUtils2.show("已是最新版本");
                }
            }

            // Network failures stay silent, even for a manual check.
            @Override
            public void onError(VolleyError error) {
            }
        });
    }
}
