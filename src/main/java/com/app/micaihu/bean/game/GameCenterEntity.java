/*
 * Holds one suggested game's id, icon and title, with getters only, so values come from the parsed
 * answer.
 */
package com.app.micaihu.bean.game;

/**
 * One guess-you-like game (/game/like).
 */
public class GameCenterEntity {
    private String articleId;
    private String appIcon;
    private String articleTitle;

    public String getArticleId() {
        return articleId;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getArticleTitle() {
        return articleTitle;
    }
}
