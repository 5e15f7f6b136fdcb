/*
 * Part of the local stand-in server: the home tab's lists (/news/topNewsDate, /video/videoColumn,
 * /news/exclusives, /video/knowledge), the Q&A list (/topic/cmtList), likes of any row (/comment/praise) and
 * uploads (/user/upFile). Lists are paged by page number, PAGE_SIZE rows a page; a run can add to
 * or clear them.
 */
package com.app.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NewsModule implements LocalServer.Module {
    public static final int PAGE_SIZE = 10;

    /** Headlines, each with its articleDate; a page groups its rows by that date. */
    public final List<JsonObject> headlines = new ArrayList<>();
    public final List<JsonObject> videos = new ArrayList<>();
    /** Exclusive rows; columnId names the column of the strip a row belongs to. */
    public final List<JsonObject> exclusives = new ArrayList<>();
    public final List<JsonObject> columns = new ArrayList<>();
    public final List<JsonObject> knowledge = new ArrayList<>();
    public final List<JsonObject> questions = new ArrayList<>();
    /** Ad slots sent with every page of the video tab and of the exclusive tab. */
    public final List<JsonObject> videoAds = new ArrayList<>();
    public final List<JsonObject> exclusiveAds = new ArrayList<>();
    /** The files uploaded, by the URL they are served at. */
    public final Map<String, Integer> uploads = new LinkedHashMap<>();
    /** "uid|articleId" of each like taken. */
    private final Set<String> likes = new HashSet<>();

    @Override
    public void install(LocalServer server) {
        Map<String, List<JsonObject>> seed = server.seed("news.json", new TypeToken<Map<String, List<JsonObject>>>() {}.getType());
        headlines.addAll(seed.get("headlines"));
        videos.addAll(seed.get("videos"));
        exclusives.addAll(seed.get("exclusives"));
        columns.addAll(seed.get("columns"));
        knowledge.addAll(seed.get("knowledge"));
        questions.addAll(seed.get("questions"));
        videoAds.addAll(seed.get("videoAds"));
        exclusiveAds.addAll(seed.get("exclusiveAds"));

        server.route("/news/topNewsDate", call -> {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject row : page(headlines, call)) {
                String date = row.get("articleDate").getAsString();
                JsonObject group = groups.computeIfAbsent(date, d -> {
                    JsonObject g = new JsonObject();
                    g.addProperty("date", d);
                    g.add("news", new JsonArray());
                    return g;
                });
                group.getAsJsonArray("news").add(row);
            }
            return new ArrayList<>(groups.values());
        });
        server.route("/video/videoColumn", call -> videoPage(page(videos, call), videoAds));
        server.route("/video/knowledge", call -> videoPage(page(knowledge, call), null));
        server.route("/news/exclusives", call -> {
            String column = call.param("type");
            boolean all = columns.stream().noneMatch(c -> column.equals(c.get("id").getAsString()));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : exclusives) {
                if (all || column.equals(row.get("columnId").getAsString())) {
                    rows.add(row);
                }
            }
            Map<String, Object> data = videoPage(page(rows, call), exclusiveAds);
            if (call.intParam("page", 1) == 1) {
                data.put("columnCateList", columns);
            }
            return data;
        });
        server.route("/topic/cmtList", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cmtList", page(questions, call));
            data.put("lastGetTime", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("topicInfo", new ArrayList<>());
            data.put("armyGroupInfo", null);
            data.put("armyGroupUpgradeStatus", false);
            data.put("mission", null);
            return data;
        });
        server.route("/comment/praise", call -> {
            String articleId = call.param("articleId");
            JsonObject row = find(articleId);
            if (row == null) {
                throw new LocalServer.Failure(1, "内容不存在");
            }
            if (!likes.add(call.uid() + "|" + articleId)) {
                throw new LocalServer.Failure(1, "已经赞过了");
            }
            int count = (row.has("praiseNum") ? Integer.parseInt(row.get("praiseNum").getAsString()) : 0) + 1;
            row.addProperty("praiseNum", String.valueOf(count));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("praiseNum", String.valueOf(count));
            return data;
        });
        server.route("/user/upFile", call -> {
            int length = call.intParam("file.length", 0);
            if (length == 0) {
                throw new LocalServer.Failure(1, "请选择文件");
            }
            if (call.uid().isEmpty()) {
                throw new LocalServer.Failure(1, "请先登录");
            }
            String url = "/upload/" + call.param("type") + "/" + call.uid() + "/" + (uploads.size() + 1);
            uploads.put(url, length);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", url);
            return data;
        });
    }

    /** The rows of the asked page (from 1); past the end, none. */
    private static List<JsonObject> page(List<JsonObject> rows, LocalServer.Call call) {
        int from = (call.intParam("page", 1) - 1) * PAGE_SIZE;
        if (from < 0 || from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(from + PAGE_SIZE, rows.size())));
    }

    private static Map<String, Object> videoPage(List<JsonObject> rows, List<JsonObject> ads) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("newsList", rows);
        data.put("adList", ads == null || rows.isEmpty() ? null : ads);
        return data;
    }

    /** The row of any list with that articleId, or null. */
    public JsonObject find(String articleId) {
        for (List<JsonObject> list : List.of(videos, exclusives, knowledge, headlines)) {
            for (JsonObject row : list) {
                JsonElement id = row.get("articleId");
                if (id != null && id.getAsString().equals(articleId)) {
                    return row;
                }
            }
        }
        return null;
    }
}
