/*
 * Part of the local stand-in server: /dp/* (the content SDK's videos, collections, news, the
 * device's user and video reports). Every call carries the device id bd_did.
 */
package com.app.server;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ContentModule implements LocalServer.Module {

    public final List<Map<String, Object>> videos = new ArrayList<>();
    public final List<Map<String, Object>> collections = new ArrayList<>();
    public final List<Map<String, Object>> news = new ArrayList<>();
    /** Users by device id, made on the device's first call for user info. */
    public final Map<String, Map<String, Object>> users = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Ids of the reported videos, in the order reported. */
    public final List<String> reported = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void install(LocalServer server) {
        Map<String, List<Map<String, Object>>> seed = server.seed("content.json",
                new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
        videos.addAll(seed.get("videos"));
        collections.addAll(seed.get("collections"));
        news.addAll(seed.get("news"));
        // A video page's cursor is the 1-based number of the video after it.
        server.route("/dp/video/list", call -> {
            int offset = device(call).intParam("offset", 0);
            return page(videos, offset, call.intParam("count", 20), 1);
        });
        server.route("/dp/collection/list", call ->
                page(collections, device(call).intParam("cursor", 0), call.intParam("count", 20), 0));
        server.route("/dp/news/list", call -> {
            String category = device(call).param("category");
            List<Map<String, Object>> ofCategory = new ArrayList<>();
            for (Map<String, Object> item : news) {
                if (category.equals(item.get("category"))) {
                    ofCategory.add(item);
                }
            }
            return page(ofCategory, call.intParam("offset", 0), call.intParam("count", 20), 1);
        });
        server.route("/dp/user/info", call -> users.computeIfAbsent(device(call).param("bd_did"), did -> {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("userId", "dp" + (users.size() + 1));
            user.put("nickname", "用户" + did.substring(Math.max(did.length() - 4, 0)));
            return user;
        }));
        server.route("/dp/video/report", call -> {
            List<String> ids = new ArrayList<>();
            for (String id : device(call).param("ids").split(",")) {
                if (videos.stream().noneMatch(video -> String.valueOf(((Number) video.get("id")).longValue()).equals(id))) {
                    throw new LocalServer.Failure(404, "no video " + id);
                }
                ids.add(id);
            }
            reported.addAll(ids);
            return Collections.singletonMap("count", ids.size());
        });
    }

    private static LocalServer.Call device(LocalServer.Call call) {
        if (call.param("bd_did").isEmpty()) {
            throw new LocalServer.Failure(401, "no device id");
        }
        return call;
    }

    /** {@code count} items from {@code from}; the cursor after them counts from {@code base}. */
    private static Map<String, Object> page(List<Map<String, Object>> items, int from, int count, int base) {
        List<Map<String, Object>> list = items.subList(Math.min(from, items.size()), Math.min(from + count, items.size()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", new ArrayList<>(list));
        data.put("cursor", from + list.size() + base);
        data.put("hasMore", from + list.size() < items.size());
        return data;
    }
}
