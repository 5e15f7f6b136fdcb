/*
 * Shows pushed articles in two ways. showPushNotification posts a notification that opens
 * DispatchActivity with the article's id, type, source and any jump url. showStoredPush reads and
 * clears the saved focus push, then offers it in a dialog that opens NewsDetailActivity. Both skip
 * an article without an id.
 */
package com.app.micaihu.manager;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.app.micaihu.R;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.configure.AppConstants;
import com.app.micaihu.configure.PrefKeys;
import com.app.micaihu.view.newsdetail.NewsDetailActivity;
import com.app.micaihu.view.main.DispatchActivity;
import com.google.gson.Gson;

/**
 * 推送的资讯：通知栏推送（点击经 DispatchActivity 打开文章），以及首页再次可见时展示的要闻推送
 */
public class PushNewsManager {
    private static final String CHANNEL = "push";
    private static final PushNewsManager instance = new PushNewsManager();

    public static PushNewsManager getInstance() {
        return instance;
    }

    /**
     * @param source 推送来源：1 小米，2 个推
     */
    public void showPushNotification(Context context, NewsEntity article, String source) {
        if (article == null || TextUtils.isEmpty(article.getArticleId())) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, notifications need a channel; creating an existing channel again
            // leaves it as it was.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, DispatchActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("parameter1", article.getArticleId())
                .putExtra("parameter2", article.getArticleType())
                .putExtra("push_type", source);
        if (!TextUtils.isEmpty(article.getJumpUrl())) {
            intent.putExtra("url", article.getJumpUrl());
        }
        // The id's hash serves as both the notification id and the PendingIntent request code. A
        // second push of the same article therefore replaces the first, while different articles
        // keep their own notifications and extras.
        int id = article.getArticleId().hashCode();
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(article.getArticleTitle())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }

    /**
     * 展示保存的要闻推送（"内容}_时间}_来源"）一次，然后清除；article 为 null 时读保存的那条
     */
    public void showStoredPush(Activity activity, NewsEntity article, String source) {
        // The saved push is cleared and the pending flag reset before anything else. It is
        // therefore offered at most once, even when an article is passed in or nothing ends up
        // shown.
        String stored = AppConfigManager.getInstance().getString(PrefKeys.pushFocusNews, "");
        AppConfigManager.getInstance().putString(PrefKeys.pushFocusNews, "");
        AppConstants.hasPendingPush = false;
        if (article == null && !TextUtils.isEmpty(stored)) {
            try {
                // The JSON is the part before the first "}_": for {"articleId":"7"}}_t}_2 that is
                // {"articleId":"7"}. A parse failure is printed and leaves article null, so
                // nothing shows.
                article = new Gson().fromJson(stored.split("\\}_")[0], NewsEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A finishing activity cannot host a dialog, so the dialog is skipped.
        if (activity == null || activity.isFinishing() || article == null || TextUtils.isEmpty(article.getArticleId())) {
            return;
        }
        final NewsEntity news = article;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.push_focus_title)
                .setMessage(news.getArticleTitle())
                .setPositiveButton(R.string.push_focus_open, (dialog, which) -> activity.startActivity(
                        new Intent(activity, NewsDetailActivity.class).putExtra("parameter1", news.getArticleId())))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
