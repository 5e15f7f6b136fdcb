package com.app.micaihu.bean.task;

/**
 * A conscription (征兵) reward of taskcenter/levySoldier: the friends to invite, the reward, and
 * its state for the user ("0" not reached, "1" reached, "2" received).
 */
public class RewardConscription {
    private String title;
    private String reward;
    private String state;

    public String getTitle() {
        return title;
    }

    public String getReward() {
        return reward;
    }

    public String getState() {
        return state;
    }
}
