/*
 * Handles the push SDK's receiver callbacks. A registration result saves whatever MiPushClient
 * reports as the current registration id under "xiaomi_regid". A pass-through message with
 * showType "1" is saved for later the same way DemoIntentService does, but with a trailing "1". A
 * clicked notification message whose content parses to an article with an id and type opens
 * DispatchActivity with the article details as extras. The remaining callbacks only call the
 * superclass or read the content.
 */
package com.app.micaihu.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.configure.AppConstants;
import com.app.micaihu.configure.PrefKeys;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.view.main.DispatchActivity;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米推送回调
 */
public class MiPushMessageReceiver extends PushMessageReceiver {
    /**
     * Set only by a successful "register" result; the preference write below reads the id from
     * MiPushClient instead of this field.
     */
    private String mRegId;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        message.getContent();
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // First command argument, or null when the list is null or empty.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // Only a result code of 0 records the argument as the registration id.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {

        }

        // Runs for every command result, including failures and "subscribe-topic", so the saved
        // value follows what MiPushClient currently reports.
        String id = MiPushClient.getRegId(AppApplication.getContext());
        AppConfigManager.getInstance().putString("xiaomi_regid", id);
    }


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        String content = message.getContent();
        // Only pass-through messages are handled here; notification messages are acted on when
        // clicked.
        if ((message.getPassThrough() == 1)) {// 透传消息 == 1
                NewsEntity article = null;
                try {
                    article = new Gson().fromJson(content, NewsEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (article != null) {
                    String isShow = article.getShowType();
                    if (TextUtils.equals(isShow, "1")) {
                        // Same stored shape as in DemoIntentService (content}_millis}_1). Other
                        // showType values, including "0", do nothing here, whereas
                        // DemoIntentService posts a notification for "0".
                        AppConfigManager.getInstance().putString(PrefKeys.pushFocusNews, content + "}_" + System.currentTimeMillis() + "}_1");
                        AppConstants.hasPendingPush = true;
                        return;
                    }
                }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        String url = message.getContent();
        int passThrough = message.getPassThrough(); //透传消息 == 1
        // Only notification (non-pass-through, value 0) messages with non-empty content continue.
        if (TextUtils.isEmpty(url) || passThrough != 0) {
            return;
        }
        String articleId = null;
        String articleType = null;
        String articleUrl=null;
        String serialId = null;
        String articleTitle=null;
        String pushType = "1";
        NewsEntity article = null;
        try {
            article = new Gson().fromJson(url, NewsEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both id and type must be non-empty; otherwise the click is ignored and nothing opens.
        if (article != null && !TextUtils.isEmpty(article.getArticleId()) && !TextUtils.isEmpty(article.getArticleType())) {
            articleId = article.getArticleId();
            articleType = article.getArticleType();
            articleTitle=article.getArticleTitle();
            if (!TextUtils.isEmpty(article.getSerialId())) {
                serialId = article.getSerialId();
            }
            if (!TextUtils.isEmpty(article.getJumpUrl())) {
                articleUrl = article.getJumpUrl();
            }

            Intent intent = new Intent();
            // NEW_TASK is required because startActivity is called from a receiver context rather
            // than an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("parameter1", articleId);
            intent.putExtra("parameter2", articleType);
            intent.putExtra("push_type", pushType);
            intent.putExtra("Baidu_mtj_push_call", true);
            intent.putExtra("Baidu_mtj_push_msg", articleTitle);
            // Optional extras are added only when non-empty, so the receiving Activity sees them
            // as absent rather than as empty strings.
            if (!TextUtils.isEmpty(articleUrl)){intent.putExtra("url",articleUrl);}
            if (!TextUtils.isEmpty(serialId)){intent.putExtra("serialId", serialId);}
            intent.putExtra("push_or_wakeup", true);
            intent.setClass(context, DispatchActivity.class);
            context.startActivity(intent);
        }
    }
}
