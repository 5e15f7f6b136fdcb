/*
 * Receives the push SDK's callbacks: pass-through messages, the client id and command results.
 * Each pass-through message is acknowledged first. Its payload is then parsed as a NewsEntity on
 * this thread and acted on later on the UI thread. A showType of "1" saves the raw payload under
 * PrefKeys.pushFocusNews and sets AppConstants.hasPendingPush. A showType of "0" posts a
 * notification unless the article is already read. A new client id is saved under "getui_cid" and,
 * when a "pushLabel" preference exists, sent as the single tag. Command results are routed by
 * action code to small handlers, and only the feedback handler produces output.
 */
package com.app.micaihu.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.configure.AppConstants;
import com.app.micaihu.configure.PrefKeys;
import com.app.micaihu.history.ArticleHistory;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.manager.PushNewsManager;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */

public class DemoIntentService extends GTIntentService {

    /**
     * Shared log tag for every LogUtils call in this service.
     */
    private static final String TAG = "GetuiSdkDemo";
    public static final String DEFAULT_TAG = "default";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtils.e(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The feedback call below runs before the payload is inspected, so a message is
        // acknowledged even when its payload is null or empty.
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();


        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        LogUtils.e(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        LogUtils.e(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid);

        if (payload == null) {
            LogUtils.e(TAG, "receiver payload = null");
        } else {
            // Decoded with the platform default charset; an empty result is filtered out below, so
            // no parse is attempted on it.
            String data = new String(payload);

            LogUtils.e(TAG, "receiver payload = " + data);
            if (!StringUtils.isEmpty(data)) {
                showNewsFromPush(context, data);
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // The id is stored before tagging, so it is saved even when no tag is configured.
        AppConfigManager.getInstance().putString("getui_cid", clientid);
        // A missing or empty "pushLabel" value means setTag is never called.
        String tag = AppConfigManager.getInstance().getPreferences().getString("pushLabel", null);
        if (!TextUtils.isEmpty(tag)) {
            Tag[] tags = new Tag[1];
            Tag t = new Tag();
            t.setName(tag);
            tags[0] = t;
            // The third argument is the current time in milliseconds as a string, so each call
            // passes a different value.
            PushManager.getInstance().setTag(context, tags, String.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogUtils.e(TAG, "onReceiveCommandResult -> " + cmdMessage);

        // Each branch casts to the subclass expected for its action code, and any other action is
        // only logged above.
        int action = cmdMessage.getAction();

        if (action == 10009) {
            handleSetTag((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            handleBindAlias((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            handleUnBindAlias((UnBindAliasCmdMessage) cmdMessage);
        } else if (action == 10006) {
            logFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    /**
     * The values from getSn and getCode are read and discarded, so a set-tag result has no effect
     * beyond the log line in onReceiveCommandResult.
     */
    private void handleSetTag(SetTagCmdMessage msg) {
        msg.getSn();
        msg.getCode();
    }

    /**
     * Only logs the feedback receipt's fields; nothing is stored or acted on.
     */
    private void logFeedbackResult(FeedbackCmdMessage cmdMsg) {
        String appid = cmdMsg.getAppid();
        String taskId = cmdMsg.getTaskId();
        String actionId = cmdMsg.getActionId();
        String result = cmdMsg.getResult();
        long timestamp = cmdMsg.getTimeStamp();
        String cid = cmdMsg.getClientId();

        LogUtils.e(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskId + "\nactionid = " + actionId + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    //处理绑定别名结果
    private void handleBindAlias(BindAliasCmdMessage bindAliasCmdMessage) {
        // Reads getSn and getCode without using them, as handleSetTag does.
        bindAliasCmdMessage.getSn();
        bindAliasCmdMessage.getCode();
    }

    //处理解绑别名结果
    private void handleUnBindAlias(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        // Same as handleBindAlias, with no effect beyond the read calls.
        unBindAliasCmdMessage.getSn();
        unBindAliasCmdMessage.getCode();
    }

    /**
     * Parsing happens on the calling thread; the decision and any notification or preference write
     * happen on the UI thread.
     */
    private void showNewsFromPush(Context context, String data) {
        NewsEntity article = null;
        try {
            // A malformed payload throws inside fromJson and is only printed, so article stays
            // null and the runnable below does nothing.
            article = GsonUtils.fromJson(data, NewsEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The copy is needed because article is reassigned above, so it is not effectively final
        // and the anonymous Runnable could not capture it.
        final NewsEntity pushedArticle = article;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pushedArticle != null) {
                    String isShow = pushedArticle.getShowType();
                    if (TextUtils.equals(isShow, "1")) {
                        // Stored as payload, "}_", current milliseconds, "}_" and "2"; for example
                        // payload P at time T becomes P}_T}_2. MiPushMessageReceiver writes the
                        // same shape but ending in "1".
                        AppConfigManager.getInstance().putString(PrefKeys.pushFocusNews, data + "}_" + System.currentTimeMillis() + "}_2");
                        // The early return means showType "1" never produces a notification from
                        // this path.
                        AppConstants.hasPendingPush = true;
                        return;
                    }
                    // An empty articleId does not block the notification; only a non-empty id that
                    // ArticleHistory reports as read does.
                    if (TextUtils.equals(isShow, "0")) {
                        String articleId=pushedArticle.getArticleId();
                        //文章已读状态
                        if(!TextUtils.isEmpty(articleId)&& ArticleHistory.isRead(articleId)){
                            return;
                        }
                        // The application context is used rather than the service context. Any
                        // showType other than "0" or "1", including null, falls through and does
                        // nothing.
                        PushNewsManager.getInstance().showPushNotification(AppApplication.getContext(), pushedArticle, "2");
                    }
                }

            }
        });
    }
}
