/*
 * Stand-in for the ShanYan one-key login SDK's manager, under the names its callers use
 * (f() = the instance, o(...) = init, v = set the page's look, p = open the auth page,
 * c = close it, q = drop the listeners). The carrier's part is the SIM: the page offers the
 * device's own number (TelephonyManager), and consenting answers with a token that stands for it.
 */
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.chuanglan.shanyan_sdk.h.e_2;
import com.chuanglan.shanyan_sdk.h.g_2;
import com.chuanglan.shanyan_sdk.h.h_2;
import com.chuanglan.shanyan_sdk.i.c_2;

import java.nio.charset.StandardCharsets;

public class a {
    private static final a instance = new a();
    private String appId;
    private Context context;
    c_2 config = new c_2();
    h_2 openListener;
    g_2 loginListener;
    boolean finishOnLogin;
    String number;
    Activity page;

    public static a f() {
        return instance;
    }

    /** Init: keeps the app id and reports success (code 1022) to the listener. */
    public void o(Context context, String appId, e_2 listener) {
        this.appId = appId;
        this.context = context.getApplicationContext();
        if (listener != null) {
            listener.a(1022, "{\"innerDesc\":\"初始化成功\"}");
        }
    }

    /** setAuthThemeConfig: the look of the page (portrait; landscape is not drawn). */
    public void v(c_2 portrait, c_2 landscape) {
        config = portrait;
    }

    /**
     * openLoginAuth: opens the auth page for the SIM's number. Without a number (no SIM, or the
     * phone state may not be read) the page can't open and the open listener hears a failure.
     */
    public void p(boolean finishOnLogin, h_2 openListener, g_2 loginListener) {
        this.finishOnLogin = finishOnLogin;
        this.openListener = openListener;
        this.loginListener = loginListener;
        Context ctx = config.customViews.isEmpty() ? context : config.customViews.get(0).view.getContext();
        number = null;
        try {
            number = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException ignored) {
        }
        if (number == null || number.isEmpty()) {
            if (openListener != null) {
                openListener.a(1023, "{\"innerDesc\":\"获取手机号失败\"}");
            }
            return;
        }
        Intent intent = new Intent(ctx, AuthPageActivity.class);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /** finishAuthActivity. */
    public void c() {
        if (page != null) {
            page.finish();
            page = null;
        }
    }

    /** removeAllListener. */
    public void q() {
        openListener = null;
        loginListener = null;
    }

    /** The token the carrier gives for the number once the user consents. */
    static String token(String number) {
        return Base64.encodeToString(("carrier:" + number).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
