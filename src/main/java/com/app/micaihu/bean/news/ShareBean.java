package com.app.micaihu.bean.news;

import java.io.Serializable;

/**
 * What a share sends: link, title, summary and image.
 */
public class ShareBean implements Serializable {
    private String shareUrl;
    private String shareTitle;
    private String shareSummary;
    private String shareImg;

    public String getShareUrl() {
        return shareUrl;
    }

    /** The share title, or {@code fallback} when the bean has none. */
    public String getShareTitle(String fallback) {
        return shareTitle == null || shareTitle.isEmpty() ? fallback : shareTitle;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    public String getShareImg() {
        return shareImg;
    }
}
