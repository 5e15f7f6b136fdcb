/*
 * Stand-in for UMeng share/sign-in (com.umeng.socialize): a platform counts as installed when its
 * client app is installed on the device; signing in answers as the platform does once the user
 * consents, with this device's profile on that platform (a stable openid per app key and device).
 * The UMeng common SDK checks for a declared field isZyb to accept the share SDK's version.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static boolean isZyb;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String[] key = PlatformConfig.keys.get(platform.name());
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = platform.name() + "|" + (key == null ? "" : key[0]) + "|" + device;
        String openid = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        Map<String, String> profile = new HashMap<>();
        profile.put(platform == SHARE_MEDIA.SINA ? "id" : "openid", openid);
        profile.put("screen_name", platform.name() + "用户" + openid.substring(0, 4));
        profile.put(platform == SHARE_MEDIA.SINA ? "cover_image_phone" : "profile_image_url", "");
        listener.onComplete(platform, 2, profile);
    }

    /** The platform's answer comes straight to the listener, so nothing waits for a result here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
