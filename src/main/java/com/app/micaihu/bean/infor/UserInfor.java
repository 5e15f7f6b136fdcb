/*
 * Holds the signed-in user's identity, login token and nested task state. Each identity field has
 * a setter so a kept copy can be edited in place, while tansImg and task are read-only. Because
 * the class is Serializable, UserTask must stay Serializable too.
 */
package com.app.micaihu.bean.infor;

import java.io.Serializable;

/**
 * The logged-in user, as the user/* endpoints answer it.
 */
public class UserInfor implements Serializable {
    private String uid;
    private String token;
    private String nickName;
    private String headPic;
    private String mobile;
    private String password;
    private String tansImg;
    /**
     * Without a setter, task changes only when a whole new user object is filled.
     */
    private UserTask task;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTansImg() {
        return tansImg;
    }

    public UserTask getTask() {
        return task;
    }
}
