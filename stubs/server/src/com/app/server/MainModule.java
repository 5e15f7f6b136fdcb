/*
 * Part of the local stand-in server: what the main screen asks for — the home channels
 * (/sys/channel), the message centre's boxes with each one's unread count (/my/msgPage), the new
 * medal dot (/my/medal) and the latest app version (/sys/version). State is seeded from main.json;
 * a run adds unread messages, medals or a version through the public fields.
 */
package com.app.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MainModule implements LocalServer.Module {

    public static final class Seed {
        public List<Map<String, String>> channels = new ArrayList<>();
        public List<Map<String, String>> boxes = new ArrayList<>();
        public Map<String, Map<String, Integer>> unread = new HashMap<>();
        public Set<String> medals = new HashSet<>();
        public Map<String, Object> version = new HashMap<>();
    }

    public Seed state;

    @Override
    public void install(LocalServer server) {
        state = server.seed("main.json", Seed.class);
        server.route("/sys/channel", call -> state.channels);
        server.route("/sys/version", call -> state.version);
        server.route("/my/medal", call -> Collections.singletonMap("status", state.medals.contains(call.uid())));
        server.route("/my/msgPage", call -> {
            Map<String, Integer> unread = state.unread.getOrDefault(call.uid(), Collections.emptyMap());
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> box : state.boxes) {
                Map<String, String> item = new LinkedHashMap<>(box);
                item.put("num", String.valueOf(unread.getOrDefault(box.get("type"), 0)));
                list.add(item);
            }
            return list;
        });
    }
}
