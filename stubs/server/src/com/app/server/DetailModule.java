/*
 * Part of the local stand-in server: the detail screens. A video (/news/videoDetail) or an
 * article (/news/newsDetail) is a row of NewsModule's lists with what only the detail holds
 * (seeded from detail.json: article bodies, web players, sets, authors' ranks, ads of the related
 * list); more videos of a category (/video/moreVideo); comments (/comment/list, /comment/send),
 * collects (/my/collect) and reports (/comment/report), kept per article and user.
 */
package com.app.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DetailModule implements LocalServer.Module {

    private static final class Seed {
        Map<String, String> articles;
        Map<String, JsonObject> videos;
        List<JsonObject> sets;
        Map<String, JsonObject> authors;
        JsonArray relatedAds;
    }

    /** Article bodies (HTML) by articleId. */
    public final Map<String, String> articles = new HashMap<>();
    /** What a video's detail holds beyond its row (videoUrl, urlStatus), by articleId. */
    public final Map<String, JsonObject> videos = new HashMap<>();
    /** Sets of episodes: ids in order, setNotice, updateNotice. */
    public final List<JsonObject> sets = new ArrayList<>();
    /** Authors' rank and honour, by uid. */
    public final Map<String, JsonObject> authors = new HashMap<>();
    public JsonArray relatedAds = new JsonArray();
    /** Comments by articleId, newest first. */
    public final Map<String, List<JsonObject>> comments = new HashMap<>();
    /** "uid|articleId" of each collect. */
    public final Set<String> collects = new HashSet<>();
    /** Each report as posted. */
    public final List<Map<String, String>> reports = new ArrayList<>();
    private LocalServer server;
    private int lastComment;

    @Override
    public void install(LocalServer server) {
        this.server = server;
        Seed seed = server.seed("detail.json", new TypeToken<Seed>() {}.getType());
        articles.putAll(seed.articles);
        videos.putAll(seed.videos);
        sets.addAll(seed.sets);
        authors.putAll(seed.authors);
        relatedAds = seed.relatedAds;

        server.route("/news/videoDetail", this::videoDetail);
        server.route("/news/newsDetail", call -> {
            String id = call.param("articleId");
            JsonObject row = news().find(id);
            if (row == null || !articles.containsKey(id)) {
                throw new LocalServer.Failure(1, "文章不存在");
            }
            JsonObject detail = detail(row, call.uid());
            detail.addProperty("content", articles.get(id));
            return detail;
        });
        server.route("/video/moreVideo", call -> {
            List<JsonObject> rows = category(call.param("cateId"));
            int from = (call.intParam("page", 1) - 1) * NewsModule.PAGE_SIZE;
            return from < 0 || from >= rows.size() ? new ArrayList<>()
                    : rows.subList(from, Math.min(from + NewsModule.PAGE_SIZE, rows.size()));
        });
        server.route("/comment/list", call -> {
            List<JsonObject> list = comments.getOrDefault(call.param("articleId"), new ArrayList<>());
            int from = (call.intParam("page", 1) - 1) * NewsModule.PAGE_SIZE;
            return from < 0 || from >= list.size() ? new ArrayList<>()
                    : list.subList(from, Math.min(from + NewsModule.PAGE_SIZE, list.size()));
        });
        server.route("/comment/send", this::sendComment);
        server.route("/my/collect", call -> {
            String uid = caller(call);
            String articleId = call.param("articleId");
            if (news().find(articleId) == null) {
                throw new LocalServer.Failure(1, "内容不存在");
            }
            if ("1".equals(call.param("operateType"))) {
                collects.remove(uid + "|" + articleId);
            } else {
                collects.add(uid + "|" + articleId);
            }
            return null;
        });
        server.route("/comment/report", call -> {
            if (call.param("articleId").isEmpty() || call.param("reason").isEmpty()) {
                throw new LocalServer.Failure(1, "请选择举报原因");
            }
            reports.add(new LinkedHashMap<>(call.form));
            return null;
        });
    }

    private NewsModule news() {
        return server.module(NewsModule.class);
    }

    private static String caller(LocalServer.Call call) {
        if (call.uid().isEmpty()) {
            throw new LocalServer.Failure(1, "请先登录");
        }
        return call.uid();
    }

    private Object videoDetail(LocalServer.Call call) {
        String id = call.param("articleId");
        JsonObject row = news().find(id);
        if (row == null || !"33".equals(row.get("articleType").getAsString())) {
            throw new LocalServer.Failure(1, "视频不存在");
        }
        row.addProperty("clickNum", String.valueOf(Integer.parseInt(row.get("clickNum").getAsString()) + 1));
        JsonObject detail = detail(row, call.uid());
        detail.addProperty("videoUrl", "");
        JsonObject own = videos.get(id);
        if (own != null) {
            own.entrySet().forEach(e -> detail.add(e.getKey(), e.getValue()));
        }
        JsonArray thumbs = row.getAsJsonArray("articleThumb");
        detail.addProperty("plotImg", thumbs == null || thumbs.size() == 0 ? "" : thumbs.get(0).getAsString());
        String cateId = cateId(row);
        detail.addProperty("cateId", cateId);
        detail.addProperty("period", "");
        for (JsonObject set : sets) {
            List<String> ids = server.gson.fromJson(set.get("ids"), new TypeToken<List<String>>() {}.getType());
            if (ids.contains(id)) {
                JsonArray episodes = new JsonArray();
                ids.forEach(e -> episodes.add(news().find(e)));
                detail.add("setVideo", episodes);
                detail.add("setNotice", set.get("setNotice"));
                detail.add("updateNotice", set.get("updateNotice"));
                detail.addProperty("period", "第" + (ids.indexOf(id) + 1) + "期");
            }
        }
        JsonArray related = new JsonArray();
        for (JsonObject other : category(cateId)) {
            if (related.size() < 4 && !other.get("articleId").getAsString().equals(id)) {
                related.add(other);
            }
        }
        detail.add("relatedVideo", related);
        detail.add("topAdInfo", relatedAds);
        return detail;
    }

    /** The row with the detail's computed fields: author, counts, and the caller's collect and follow. */
    private JsonObject detail(JsonObject row, String uid) {
        JsonObject detail = row.deepCopy();
        String id = row.get("articleId").getAsString();
        String authorId = row.has("authorId") ? row.get("authorId").getAsString() : "";
        JsonObject author = authors.get(authorId);
        if (author != null) {
            author.entrySet().forEach(e -> detail.add(e.getKey(), e.getValue()));
        }
        ArmyModule army = server.module(ArmyModule.class);
        ArmyModule.Member member = army.members.get(authorId);
        detail.addProperty("gid", member == null ? "" : member.gid);
        detail.addProperty("armyGroupInfo", member == null ? "" : army.armies.get(member.gid).title);
        detail.addProperty("isAttention", army.follows.contains(uid + ">" + authorId) ? "1" : "0");
        detail.addProperty("isCollect", collects.contains(uid + "|" + id));
        detail.addProperty("commentNum", String.valueOf(comments.getOrDefault(id, new ArrayList<>()).size()));
        if (!detail.has("praiseNum")) {
            detail.addProperty("praiseNum", "0");
        }
        JsonObject share = new JsonObject();
        share.addProperty("shareUrl", "http://static.example/share/" + id + ".html");
        share.addProperty("shareTitle", row.get("articleTitle").getAsString());
        share.addProperty("shareSummary", row.get("articleTitle").getAsString());
        share.addProperty("shareImg", "");
        detail.add("shareInfo", share);
        return detail;
    }

    /** A video's category: its exclusive column, else the list it is in. */
    private String cateId(JsonObject row) {
        JsonElement column = row.get("columnId");
        if (column != null && !column.getAsString().isEmpty()) {
            return column.getAsString();
        }
        return news().knowledge.contains(row) ? "knowledge" : "video";
    }

    /** The videos of a category, in list order. */
    private List<JsonObject> category(String cateId) {
        List<JsonObject> rows = new ArrayList<>();
        for (List<JsonObject> list : List.of(news().videos, news().knowledge, news().exclusives)) {
            for (JsonObject row : list) {
                if ("33".equals(row.get("articleType").getAsString()) && cateId.equals(cateId(row))) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private Object sendComment(LocalServer.Call call) {
        String uid = caller(call);
        String articleId = call.param("articleId");
        String content = call.param("content").trim();
        if (content.isEmpty()) {
            throw new LocalServer.Failure(1, "评论内容不能为空");
        }
        if (news().find(articleId) == null) {
            throw new LocalServer.Failure(1, "内容不存在");
        }
        UserModule.User user = server.module(UserModule.class).users.get(uid);
        ArmyModule army = server.module(ArmyModule.class);
        ArmyModule.Member member = army.members.get(uid);
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "c" + (++lastComment));
        comment.addProperty("articleId", articleId);
        comment.addProperty("uid", uid);
        comment.addProperty("nickName", user == null ? uid : user.nickName);
        comment.addProperty("headPic", user == null ? "" : user.headPic);
        comment.addProperty("rankName", user == null ? "" : user.rankName);
        comment.addProperty("content", content);
        comment.addProperty("publishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        comment.addProperty("praiseNum", "0");
        comment.addProperty("honourPic", "");
        comment.addProperty("armyGroupInfo", member == null ? "" : army.armies.get(member.gid).title);
        comments.computeIfAbsent(articleId, a -> new ArrayList<>()).add(0, comment);
        return comment;
    }
}
