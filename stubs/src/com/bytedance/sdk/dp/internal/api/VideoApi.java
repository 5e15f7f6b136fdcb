/*
 * Stand-in for the content SDK's video API: pages of videos from the local server, and reports.
 */
package com.bytedance.sdk.dp.internal.api;

import com.bytedance.sdk.dp.internal.model.Video;
import com.bytedance.sdk.dp.internal.net.ApiCallback;
import com.bytedance.sdk.dp.internal.net.Net;
import com.bytedance.sdk.dp.internal.response.ReportResponse;
import com.bytedance.sdk.dp.internal.response.VideoListResponse;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoApi {

    public static void fetchVideos(int count, int offset, ApiCallback<VideoListResponse> callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("count", count);
        params.put("offset", offset);
        Net.get("/dp/video/list", params, VideoListResponse.class, callback);
    }

    public static void report(List<Video> videos, ApiCallback<ReportResponse> callback) {
        StringBuilder ids = new StringBuilder();
        for (Video video : videos) {
            ids.append(ids.length() == 0 ? "" : ",").append(video.getId());
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("ids", ids);
        Net.get("/dp/video/report", params, ReportResponse.class, callback);
    }
}
