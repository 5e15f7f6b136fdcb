/*
 * Stand-in for the content SDK's page of videos: the videos, the cursor after them (the 1-based
 * number of the next video) and whether more follow.
 */
package com.bytedance.sdk.dp.internal.response;

import com.bytedance.sdk.dp.internal.model.Video;

import java.util.List;

public class VideoListResponse {
    private List<Video> list;
    private int cursor;
    private boolean hasMore;

    public List<Video> getData() {
        return list;
    }

    public int getCursor() {
        return cursor;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
