/*
 * Holds one category-list game and hands it to the download engine through IDownload. The article
 * id serves as the game id, appUrl as the tag and the title as the name.
 */
package com.app.micaihu.bean.game;

/**
 * One game of a category list (/game/classList); its download button fetches appUrl.
 */
public class GameContent implements IDownload {
    private String articleId;
    private String appIcon;
    private String articleTitle;
    private String slogan;
    private String appSize;
    private String appUrl;
    private String packageName;

    @Override
    public String getIGameId() {
        return articleId;
    }

    @Override
    public String getITag() {
        // appUrl has no getter of its own; getITag is its only reader.
        return appUrl;
    }

    @Override
    public String getIName() {
        return articleTitle;
    }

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

    public String getPackageName() {
        return packageName;
    }
}
