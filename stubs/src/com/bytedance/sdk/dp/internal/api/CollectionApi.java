/*
 * Stand-in for the content SDK's collection API: pages of collections from the local server.
 */
package com.bytedance.sdk.dp.internal.api;

import com.bytedance.sdk.dp.internal.net.ApiCallback;
import com.bytedance.sdk.dp.internal.net.Net;
import com.bytedance.sdk.dp.internal.response.CollectionListResponse;

import java.util.LinkedHashMap;
import java.util.Map;

public class CollectionApi {

    public static void fetchCollections(CollectionRequest request, ApiCallback<CollectionListResponse> callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("count", request.count);
        params.put("cursor", request.cursor);
        Net.get("/dp/collection/list", params, CollectionListResponse.class, callback);
    }
}
