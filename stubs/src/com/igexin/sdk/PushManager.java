/*
 * Stand-in for Getui push (com.igexin.sdk): once initialised with the app's intent service, the
 * client gets its id (stable for this app on this device) and the service is started with it;
 * deliver() hands the service a message as the push server's would be; tags set are kept and
 * confirmed to the service.
 */
package com.igexin.sdk;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.igexin.sdk.message.GTPushMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushManager {
    private static final PushManager instance = new PushManager();

    private Context context;
    private Class<?> service;
    /** The names of the tags set on this client. */
    public final List<String> tags = new CopyOnWriteArrayList<>();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        handOn(clientId());
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        this.context = context.getApplicationContext();
        this.service = service;
        handOn(clientId());
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return !TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(messageId);
    }

    public int setTag(Context context, Tag[] tags, String sn) {
        this.tags.clear();
        for (Tag tag : tags) {
            this.tags.add(tag.getName());
        }
        handOn(new SetTagCmdMessage(sn, "0"));
        return 0;
    }

    /** Hands [message] to the app's service, as the SDK does with what the push server sends. */
    public void deliver(GTPushMessage message) {
        handOn(message);
    }

    private String clientId() {
        String device = context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String name = "getui:" + (context == null ? "" : context.getPackageName()) + ":" + device;
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private void handOn(Serializable what) {
        if (context != null && service != null) {
            context.startService(GTIntentService.intent(context, service, what));
        }
    }
}
