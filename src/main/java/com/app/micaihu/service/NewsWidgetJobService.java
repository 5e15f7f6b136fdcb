/*
 * Runs the blocking news widget update from a scheduled job.
 */
package com.app.micaihu.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * 后台不能启动 WidgetIntentService 时，由 JobScheduler 更新资讯小组件
 */
public class NewsWidgetJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        // update blocks on the network, so it runs on a new thread rather than on the main thread.
        new Thread(() -> {
            WidgetIntentService.update(this);
            jobFinished(params, false);
        }).start();
        // Returning true keeps the job alive until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
