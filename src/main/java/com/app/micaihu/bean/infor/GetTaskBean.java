package com.app.micaihu.bean.infor;

import java.util.List;

/**
 * Answer of taskcenter/getReward: the gold given and the names of the tasks the claim completed.
 */
public class GetTaskBean {
    private String reward;
    private List<String> getTask;

    public String getReward() {
        return reward;
    }

    public boolean getIsGetTask(String task) {
        return getTask != null && getTask.contains(task);
    }
}
