/*
 * Fetches the first page of top news and writes up to three titles into every news widget. Tapping
 * a row broadcasts its article id to NewsWidgetProvider. The work runs on the calling thread
 * inside update, which both onHandleIntent and NewsWidgetJobService call. Any failure leaves the
 * widgets unchanged.
 */
package com.app.micaihu.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.collection.ArrayMap;

import com.app.http.bean.BaseBean;
import com.app.micaihu.R;
import com.app.micaihu.configure.PrefKeys;
import com.app.micaihu.receiver.NewsWidgetProvider;
import com.app.micaihu.utils.ServiceLocator;
import com.app.micaihu.view.bean.TopNewsGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新资讯小组件：取最新的资讯填入各行，点击一行打开那篇文章
 */
public class WidgetIntentService extends IntentService {
    /**
     * The number of rows sets how many articles show; any further articles are dropped.
     */
    private static final int[] ROWS = {R.id.widget_news1, R.id.widget_news2, R.id.widget_news3};

    public WidgetIntentService() {
        super("WidgetIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        update(this);
    }

    /** 在当前线程请求资讯并更新所有小组件；请求失败时小组件保持原样 */
    static void update(Context context) {
        List<TopNewsGroup.TopNewsChild> news = new ArrayList<>();
        try {
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("page", 1);
            // blockingFirst waits for the reply on this thread, so update must not run on the main
            // thread.
            BaseBean<List<TopNewsGroup>> result = ServiceLocator.getAppService().getTopNewsList(params).blockingFirst();
            // A failed reply returns before any RemoteViews is built, so the widgets keep their
            // old titles.
            if (!result.isSuccess()) {
                return;
            }
            // Groups are flattened in order, so the three shown articles may come from different
            // groups.
            for (TopNewsGroup group : result.getData()) {
                news.addAll(group.getNews());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.news_widget);
        for (int i = 0; i < ROWS.length; i++) {
            // For example, with two articles, rows 0 and 1 get titles and row 2 is blanked.
            if (i >= news.size()) {
                views.setTextViewText(ROWS[i], "");
                continue;
            }
            views.setTextViewText(ROWS[i], news.get(i).getArticleTitle());
            Intent click = new Intent(context, NewsWidgetProvider.class)
                    .setAction(PrefKeys.WidgetEvents.actionClickNewsWidget)
                    .putExtra("parameter1", news.get(i).getArticleId());
            // Request code i keeps each row's PendingIntent distinct, since the intents differ
            // only in their extras; FLAG_UPDATE_CURRENT replaces the article id in a reused one.
            views.setOnClickPendingIntent(ROWS[i], PendingIntent.getBroadcast(context, i, click,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The same RemoteViews goes to every widget instance of the provider.
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, NewsWidgetProvider.class)), views);
    }
}
