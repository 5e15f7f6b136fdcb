/*
 * Routes a tapped push to its page without showing anything itself. It picks the target class from
 * the url extra, copies every incoming extra onto the new intent, starts the page and finishes.
 */
package com.app.micaihu.view.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.micaihu.view.newsdetail.NewsDetailActivity;
import com.app.micaihu.view.user.userinfo.activity.WebActivity;
import com.blankj.utilcode.util.ActivityUtils;

/**
 * 推送点击的中转页：打开推送的文章（带 url 时打开网页），MainActivity 不在时先打开它垫在下面
 */
public class DispatchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both a missing url and an empty one choose NewsDetailActivity.
        Class<?> page = TextUtils.isEmpty(getIntent().getStringExtra("url")) ? NewsDetailActivity.class : WebActivity.class;
        Intent article = new Intent(this, page).putExtras(getIntent());
        if (ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
            startActivity(article);
        } else {
            // startActivities builds a back stack with MainActivity beneath the article, so going
            // back from the article lands on the main screen.
            startActivities(new Intent[]{new Intent(this, MainActivity.class), article});
        }
        finish();
    }
}
