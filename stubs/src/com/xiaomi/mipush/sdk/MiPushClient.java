/*
 * Stand-in for Xiaomi push (com.xiaomi.mipush.sdk): registering gives the app a reg id (stable for
 * this app id on this device), kept and broadcast to the app's receiver as the register result.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    private static final String PREFS = "mipush";

    public static void registerPush(Context context, String appId, String appKey) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String regId = UUID.nameUUIDFromBytes(("mipush:" + appId + ":" + device).getBytes(StandardCharsets.UTF_8)).toString();
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("regid", regId).apply();
        MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, result));
    }

    /** The reg id, or null before the app registered. */
    public static String getRegId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("regid", null);
    }
}
