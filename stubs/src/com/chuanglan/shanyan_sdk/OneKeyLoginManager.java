/*
 * Stand-in for the ShanYan one-key login SDK's manager: init, the page's look, opening and closing
 * the auth page, dropping the listeners. The carrier's part is the SIM: the page offers the
 * device's own number (TelephonyManager), and consenting answers with a token that stands for it.
 */
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.nio.charset.StandardCharsets;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager instance = new OneKeyLoginManager();
    private String appId;
    private Context context;
    ShanYanUIConfig config = new ShanYanUIConfig();
    OpenLoginAuthListener openListener;
    OneKeyLoginListener loginListener;
    boolean finishOnLogin;
    String number;
    Activity page;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    /** Keeps the app id and reports success (code 1022) to the listener. */
    public void init(Context context, String appId, InitListener listener) {
        this.appId = appId;
        this.context = context.getApplicationContext();
        if (listener != null) {
            listener.getInitStatus(1022, "{\"innerDesc\":\"初始化成功\"}");
        }
    }

    /** The look of the page (portrait; landscape is not drawn). */
    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        config = portrait;
    }

    /**
     * Opens the auth page for the SIM's number. Without a number (no SIM, or the
     * phone state may not be read) the page can't open and the open listener hears a failure.
     */
    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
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
                openListener.getOpenLoginAuthStatus(1023, "{\"innerDesc\":\"获取手机号失败\"}");
            }
            return;
        }
        Intent intent = new Intent(ctx, AuthPageActivity.class);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    public void finishAuthActivity() {
        if (page != null) {
            page.finish();
            page = null;
        }
    }

    public void removeAllListener() {
        openListener = null;
        loginListener = null;
    }

    /** The token the carrier gives for the number once the user consents. */
    static String token(String number) {
        return Base64.encodeToString(("carrier:" + number).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
