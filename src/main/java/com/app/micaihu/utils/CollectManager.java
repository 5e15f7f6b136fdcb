/*
 * Keeps the collected article ids as one string set in the "collect" preferences and mirrors each
 * change to the server for a logged-in user. collect and cancelCollect both go through change,
 * which rewrites the whole stored set and then sends a signed request whose result is ignored.
 * isCollected reads only the local set.
 */
package com.app.micaihu.utils;

import android.text.TextUtils;

import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.callback.HttpCallback;
import com.app.utils.user.UserStore;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 收藏：收藏的文章和视频记在本机，登录用户的收藏同时发给服务器（/my/collect），
 * 下次打开详情时由服务器的 isCollect 带回
 */
public class CollectManager {
    private static final String PREFS = "collect";
    private static final String KEY_COLLECTED = "collected";
    private static final CollectManager instance = new CollectManager();

    private CollectManager() {
    }

    public static CollectManager getInstance() {
        return instance;
    }

    public boolean isCollected(String articleId) {
        return articleId != null && collected().contains(articleId);
    }

    public boolean collect(String articleId) {
        return change(articleId, true);
    }

    public boolean cancelCollect(String articleId) {
        return change(articleId, false);
    }

    private Set<String> collected() {
        // Copied into a new HashSet because a set returned from preferences must not be changed in
        // place; change can then add or remove freely.
        return new HashSet<>(SPUtils.getInstance(PREFS).getStringSet(KEY_COLLECTED, new HashSet<>()));
    }

    private boolean change(String articleId, boolean collect) {
        // Null or empty ids return false before anything is stored or sent.
        if (TextUtils.isEmpty(articleId)) {
            return false;
        }
        Set<String> collected = collected();
        if (collect) {
            collected.add(articleId);
        } else {
            collected.remove(articleId);
        }
        SPUtils.getInstance(PREFS).put(KEY_COLLECTED, collected);
        String uid = UserStore.getInstance().getUid();
        // A logged-out user only changes the local set.
        if (!uid.isEmpty()) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("articleId", articleId);
            // operateType "0" adds the collection and "1" removes it.
            params.put("operateType", collect ? "0" : "1");
            RequestSigner.request("https://api.newsapp.example/my/collect", new TypeToken<DataBean<Object>>() {
            }.getType(), PREFS, params, new HttpCallback<DataBean<Object>>() {
                @Override
                public void onSuccess(DataBean<Object> result) {
                }
            });
        }
        // True means the local set was written, not that the server accepted the change.
        return true;
    }
}
