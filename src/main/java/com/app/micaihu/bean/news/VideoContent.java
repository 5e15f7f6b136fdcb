package com.app.micaihu.bean.news;

import java.io.Serializable;

/**
 * A video as the detail screen and its player know it; the player keeps it to share.
 */
public class VideoContent implements Serializable {
    private String articleId;
    private String articleTitle;
    private String videoCurl;
    private String plotImg;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getVideoCurl() {
        return videoCurl;
    }

    public String getPlotImg() {
        return plotImg;
    }
}
