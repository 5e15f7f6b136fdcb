/*
 * Keeps the ids of read articles as a string set in the article_history preferences. isRead checks
 * whether an id is in the set, and markRead adds one.
 */
package com.app.micaihu.history;

import com.blankj.utilcode.util.SPUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 已读记录：打开过的文章记在本机，推送不再提醒已读的文章
 */
public class ArticleHistory {
    private static final String PREFS = "article_history";
    private static final String KEY_READ = "read";

    private ArticleHistory() {
    }

    public static boolean isRead(String articleId) {
        return SPUtils.getInstance(PREFS).getStringSet(KEY_READ, new HashSet<>()).contains(articleId);
    }

    public static void markRead(String articleId) {
        // Copies the stored set before adding, because a set returned by SharedPreferences must
        // not be modified.
        Set<String> read = new HashSet<>(SPUtils.getInstance(PREFS).getStringSet(KEY_READ, new HashSet<>()));
        read.add(articleId);
        SPUtils.getInstance(PREFS).put(KEY_READ, read);
    }
}
