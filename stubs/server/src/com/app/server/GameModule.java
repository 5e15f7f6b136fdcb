/*
 * Part of the local stand-in server: /game/* (guess-you-like games, the games of a category and
 * each game's file at the path of its appUrl).
 */
package com.app.server;

import com.google.gson.reflect.TypeToken;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GameModule implements LocalServer.Module {

    /** Games of a category page. */
    public static final int PAGE_SIZE = 10;

    /** Every game, with its category ("type") and whether it is liked ("like"). */
    public final List<Map<String, Object>> games = new ArrayList<>();

    @Override
    public void install(LocalServer server) {
        games.addAll(server.<List<Map<String, Object>>>seed("game.json", new TypeToken<List<Map<String, Object>>>() {}.getType()));
        for (Map<String, Object> game : games) {
            server.file(URI.create((String) game.get("appUrl")).getPath(), apk((String) game.get("articleId")));
        }
        server.route("/game/like", call -> {
            List<Map<String, Object>> liked = new ArrayList<>();
            for (Map<String, Object> game : games) {
                if (Boolean.TRUE.equals(game.get("like"))) {
                    liked.add(game);
                }
            }
            return liked;
        });
        // Category 0 is every game; page counts from 1.
        server.route("/game/classList", call -> {
            int type = call.intParam("type", 0);
            int page = call.intParam("page", 1);
            if (page < 1) {
                throw new LocalServer.Failure(1, "page starts at 1");
            }
            List<Map<String, Object>> ofType = new ArrayList<>();
            for (Map<String, Object> game : games) {
                if (type == 0 || ((Number) game.get("type")).intValue() == type) {
                    ofType.add(game);
                }
            }
            int from = Math.min((page - 1) * PAGE_SIZE, ofType.size());
            return ofType.subList(from, Math.min(from + PAGE_SIZE, ofType.size()));
        });
    }

    /** A game's file: 64 KB of its id over and over. */
    public static byte[] apk(String articleId) {
        byte[] id = articleId.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[64 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = id[i % id.length];
        }
        return bytes;
    }
}
