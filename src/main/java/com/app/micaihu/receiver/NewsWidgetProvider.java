/*
 * Handles the news widget's broadcasts. A custom "add success" action records an analytics event.
 * A custom "click" action clears NewsWidgetState.openFromApp and opens NewsDetailActivity with the
 * clicked item's "parameter1" extra. Widget updates are handed to WidgetIntentService, and a
 * JobScheduler job running NewsWidgetJobService is used instead when starting that service throws.
 */
package com.app.micaihu.receiver;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.app.micaihu.service.NewsWidgetJobService;
import com.app.micaihu.service.WidgetIntentService;
import com.app.micaihu.utils.EventTracker;
import com.app.micaihu.view.newsdetail.NewsDetailActivity;
import com.app.utils.common.NewsWidgetState;

import java.util.HashMap;

public class NewsWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The superclass call comes first so the standard widget broadcasts still reach onUpdate,
        // onEnabled and onDisabled.
        super.onReceive(context, intent);
        if ("action_add_news_widget_success".equals(intent.getAction())) {
            EventTracker.onEvent("add_news_widget", new HashMap<String, Object>());
        } else if ("action_click_news_widget".equals(intent.getAction())) {
            NewsWidgetState.openFromApp = false;
            Intent detailIntent = new Intent();
            detailIntent.setClass(context, NewsDetailActivity.class);
            detailIntent.putExtra("parameter1", intent.getStringExtra("parameter1"));
            // NEW_TASK is needed because the context here is not an Activity.
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(detailIntent);
            EventTracker.onEvent("click_news_widget_item", new HashMap<String, Object>());
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        //启动Service更新Widget
        try {
            // startService can throw when background service starts are not allowed; any Throwable
            // falls back to scheduling a job.
            context.startService(new Intent(context, WidgetIntentService.class));
        } catch (Throwable e) {
            e.printStackTrace();
            scheduleWidgetJob(context);
        }
    }

    private void scheduleWidgetJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName componentName = new ComponentName(context, NewsWidgetJobService.class);
        // The fixed job id 1 means a later schedule call replaces a pending job with the same id,
        // and the 100 ms override deadline lets the job run almost at once.
        JobInfo jobInfo = new JobInfo.Builder(1, componentName).setOverrideDeadline(100L).build();
        jobScheduler.schedule(jobInfo);
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }
}
