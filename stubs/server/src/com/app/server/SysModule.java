/*
 * Part of the local stand-in server: /sys/* (the tools tab's buttons).
 */
package com.app.server;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SysModule implements LocalServer.Module {

    /** The tools tab's buttons, in the order the server lists them. */
    public final List<Map<String, String>> buttons = new ArrayList<>();

    @Override
    public void install(LocalServer server) {
        buttons.addAll(server.<List<Map<String, String>>>seed("arms.json", new TypeToken<List<Map<String, String>>>() {}.getType()));
        server.route("/sys/arms", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("buttonList", buttons);
            return data;
        });
    }
}
