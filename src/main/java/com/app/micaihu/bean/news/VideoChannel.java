package com.app.micaihu.bean.news;

/**
 * One column of the exclusive tab's strip.
 */
public class VideoChannel {
    private String id;
    private String icon;
    private String title;

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
