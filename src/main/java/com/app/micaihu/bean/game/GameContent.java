package com.app.micaihu.bean.game;

/**
 * One game of a category list (/game/classList).
 */
public class GameContent {
    private String articleId;
    private String appIcon;
    private String articleTitle;
    private String slogan;
    private String appSize;

    public String getArticleId() {
        return articleId;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getAppSize() {
        return appSize;
    }
}
