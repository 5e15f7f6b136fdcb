/*
 * Getters only; num stays a string, so callers parse it before comparing counts, and type
 * identifies the entry.
 */
package com.app.micaihu.bean.message;

/**
 * 消息中心的一栏：名称与未读数
 */
public class MsgCenter {
    private String type;
    private String title;
    private String num;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getNum() {
        return num;
    }
}
