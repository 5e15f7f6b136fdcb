/*
 * Keeps the signed-in user's data as strings in the app's default SPUtils preferences, each under
 * its own fixed key, through one shared instance. Setters store what they are given; getters
 * return it as stored. Token and uid are not stored apart but read out of the user-info JSON.
 */
package com.app.utils.user;

import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.SPUtils;

public class UserStore {

    /** The single instance; Kotlin and Java callers read it as a field or through getInstance(). */
    public static final UserStore instance = new UserStore();

    private UserStore() {
    }

    public static UserStore getInstance() {
        return instance;
    }

    //拿到用户信息
    public String getUserInfo() {
        return SPUtils.getInstance().getString("userInfo");
    }

    //拿到最后一次登录用户信息
    public String getLastUserInfo() {
        return SPUtils.getInstance().getString("lastUserInfo");
    }

    public String getMilitary() {
        return SPUtils.getInstance().getString("military");
    }

    public String getUserTask() {
        return SPUtils.getInstance().getString("userTask");
    }

    /**
     * 获取token
     */
    public String getToken() {
        String userInfo = getUserInfo();
        // An empty user entry gives "" without parsing; otherwise JsonUtils falls back to "" when
        // the JSON has no "token" field.
        return userInfo.length() > 0 ? JsonUtils.getString(userInfo, "token", "") : "";
    }

    /**
     * 获取自己的id
     */
    public String getUid() {
        String userInfo = getUserInfo();
        return userInfo.length() > 0 ? JsonUtils.getString(userInfo, "uid", "") : "";
    }

    public void setUserInfo(String userInfo) {
        // The true argument makes SPUtils commit at once, so a read straight after sees the new
        // value.
        SPUtils.getInstance().put("userInfo", userInfo, true);
    }

    public void setLastUserInfo(String lastUserInfo) {
        SPUtils.getInstance().put("lastUserInfo", lastUserInfo, true);
    }

    public void setMilitary(String military) {
        SPUtils.getInstance().put("military", military, true);
    }

    public void setUserTask(String userTask) {
        SPUtils.getInstance().put("userTask", userTask, true);
    }
}
