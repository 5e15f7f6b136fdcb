/*
 * Signs the logged-in user in for the day. sign posts the uid and type to daySign and, on success,
 * stores today's date under signDay plus the uid and refreshes the user. getSignDays reads that
 * key back and compares it with today in yyyy/MM/dd form.
 */
package com.app.micaihu.manager;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.TaskSignBean;
import com.app.micaihu.callback.HttpCallback;
import com.app.micaihu.configure.PrefKeys;
import com.app.micaihu.utils.RequestSigner;
import com.app.utils.date.DateFormatter;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 自动签到：已登录的用户今天还没签到时，回到首页就签到（/taskcenter/daySign），记下今天（与作战中心同一个键）
 */
public class SignManager {
    private static final SignManager instance = new SignManager();

    public static SignManager getInstance() {
        return instance;
    }

    /** 今天签到过为 1，否则（包括未登录）为 0 */
    public int getSignDays() {
        if (!UserInforManager.getInstance().isLogin()) {
            return 0;
        }
        // The key includes the uid, so another account on the device starts the day unsigned.
        String day = AppConfigManager.getInstance().getString(PrefKeys.signDay + UserInforManager.getInstance().getUserInfo().getUid(), "");
        return DateFormatter.format("yyyy/MM/dd").equals(day) ? 1 : 0;
    }

    public void sign(Activity activity, String type) {
        if (!UserInforManager.getInstance().isLogin()) {
            return;
        }
        // Taken before the request, so the date is stored for the account that signed even if the
        // user changes before the answer arrives.
        final String uid = UserInforManager.getInstance().getUserInfo().getUid();
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("type", type);
        RequestSigner.request("https://api.service.example/taskcenter/daySign", new TypeToken<DataBean<TaskSignBean>>() {
        }.getType(), "SignManager", params, new HttpCallback<DataBean<TaskSignBean>>() {
            @Override
            public void onSuccess(DataBean<TaskSignBean> result) {
                // Only a successful answer records the day; refusals and network errors record
                // nothing, so the next call posts again. sign itself posts even when today is
                // already recorded.
                if (result.noError()) {
                    AppConfigManager.getInstance().putString(PrefKeys.signDay + uid, DateFormatter.format("yyyy/MM/dd"));
                    UserInforManager.getInstance().refreshUserInfor(activity, false);
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }
}
