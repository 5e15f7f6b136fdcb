/*
 * Keeps the newest video time as the server's string.
 */
package com.app.micaihu.bean.message;

/**
 * 视频更新红点：最新视频的时间
 */
public class MsgRed {
    private String latestOriginTime;

    public String getLatestOriginTime() {
        return latestOriginTime;
    }
}
