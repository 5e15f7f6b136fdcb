/*
 * Stand-in for the content SDK's video model, as the local server lists it.
 */
package com.bytedance.sdk.dp.internal.model;

public class Video {
    private long id;
    private String title;
    private String coverUrl;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
