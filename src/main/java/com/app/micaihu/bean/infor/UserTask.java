/*
 * Holds the user's rank, military exploit and pay figures, and today's amounts next to their daily
 * maxima. It also holds the sign-in week and the done state of each task, all read through getters
 * only. Figures are strings, so callers parse them before any arithmetic. The class, and
 * SignLasting within signList, must stay Serializable because UserInfor carries them.
 */
package com.app.micaihu.bean.infor;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user's task-centre state, as the user/* endpoints answer it with the user.
 */
public class UserTask implements Serializable {
    private String militaryExploit;
    private String militarPay;
    private String militaryExploitDiff;
    private String militaryDiff;
    private String rankName;
    private String nextRankName;
    private String rankIcon;
    private String nextRankIcon;
    private String dayExploitMax;
    private String dayPayMax;
    private String dayExploit;
    private String dayPay;
    private boolean firstLogin;
    private boolean signIn;
    /**
     * With no initializer, signList is null unless filling sets it.
     */
    private List<SignLasting> signList;
    private String signDays;
    private String rewardSignSeven;
    private String signNotice;
    private String rewardUrl;
    private boolean inviteState;
    private boolean commentState;
    private boolean shareState;
    private boolean redState;
    private boolean gameDownloadState;

    public String getMilitaryExploit() { return militaryExploit; }
    /**
     * The only getter whose name differs from its field: getMilitaryPay reads militarPay.
     */
    public String getMilitaryPay() { return militarPay; }
    public String getMilitaryExploitDiff() { return militaryExploitDiff; }
    public String getMilitaryDiff() { return militaryDiff; }
    public String getRankName() { return rankName; }
    public String getNextRankName() { return nextRankName; }
    public String getRankIcon() { return rankIcon; }
    public String getNextRankIcon() { return nextRankIcon; }
    public String getDayExploitMax() { return dayExploitMax; }
    public String getDayPayMax() { return dayPayMax; }
    public String getDayExploit() { return dayExploit; }
    public String getDayPay() { return dayPay; }
    /**
     * The boolean getters use a get prefix rather than is, e.g. getSignIn() and getCommentState().
     */
    public boolean getFirstLogin() { return firstLogin; }
    public boolean getSignIn() { return signIn; }
    public List<SignLasting> getSignList() { return signList; }
    public String getSignDays() { return signDays; }
    public String getRewardSignSeven() { return rewardSignSeven; }
    public String getSignNotice() { return signNotice; }
    public String getRewardUrl() { return rewardUrl; }
    public boolean getInviteState() { return inviteState; }
    public boolean getCommentState() { return commentState; }
    public boolean getShareState() { return shareState; }
    public boolean getRedState() { return redState; }
    public boolean getGameDownloadState() { return gameDownloadState; }
}
