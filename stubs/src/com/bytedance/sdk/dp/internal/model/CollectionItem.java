/*
 * Stand-in for the content SDK's collection model, as the local server lists it.
 */
package com.bytedance.sdk.dp.internal.model;

public class CollectionItem {
    private String title;
    private String coverUrl;

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
