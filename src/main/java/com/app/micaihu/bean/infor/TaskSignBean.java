package com.app.micaihu.bean.infor;

/**
 * Answer of taskcenter/daySign: the gold the sign-in earned, and whether it changed the user's
 * task state (so the stored user is fetched again).
 */
public class TaskSignBean {
    private boolean isGetTask;
    private String reward;

    public boolean getIsGetTask() {
        return isGetTask;
    }

    public String getReward() {
        return reward;
    }
}
