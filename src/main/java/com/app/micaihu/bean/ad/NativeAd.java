package com.app.micaihu.bean.ad;

import java.io.Serializable;

/**
 * One ad slot the server hands out: which ad network slot to fill ({@code adId}), the row it goes
 * to in a page ({@code position}), and for the app's own ads where they lead.
 */
public class NativeAd implements Serializable {
    private String adType;
    private String adId;
    private int position;
    private String jumpUrl;
    private String title;
    private String packageName;
    private String[] thumbList;
    private String promoteUrl;
    private String style;

    public String getAdType() {
        return adType;
    }

    public String getAdId() {
        return adId;
    }

    public int getPosition() {
        return position;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public String[] getThumbList() {
        return thumbList;
    }

    public String getPromoteUrl() {
        return promoteUrl;
    }

    public String getStyle() {
        return style;
    }
}
