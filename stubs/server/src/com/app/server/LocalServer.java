/*
 * Stand-in for the app's server: a small HTTP server on 127.0.0.1 that answers the endpoints the
 * app calls, in the app's envelope {"code":0,"msg":"...","data":...}. State lives in memory,
 * seeded from the JSON files under stubs/server/data/server/. Tests and the start run it in their
 * own JVM and point the app at it with -Dmicaihu.server=http://127.0.0.1:PORT.
 */
package com.app.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class LocalServer {

    /** One endpoint: computes the data of its answer from the call. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** One area of the app's server; registers its routes and seeds its state. */
    public interface Module {
        void install(LocalServer server);
    }

    /** A refused call: answered with a non-zero code and the message. */
    public static final class Failure extends RuntimeException {
        final int code;
        final Object data;

        public Failure(int code, String message) {
            this(code, message, null);
        }

        /** A refusal that still carries data (e.g. the accounts that clash). */
        public Failure(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** What a client posted: form fields, headers and the raw body. */
    public static final class Call {
        public final String path;
        public final Map<String, String> form;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Call(String path, Map<String, String> form, Map<String, List<String>> headers, byte[] body) {
            this.path = path;
            this.form = form;
            this.headers = headers;
            this.body = body;
        }

        public String param(String name) {
            String value = form.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return "";
        }

        /** The calling user: the uid field, else the uid header. */
        public String uid() {
            String uid = param("uid");
            return uid.isEmpty() ? header("uid") : uid;
        }
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Class<?>, Module> modules = new HashMap<>();

    private LocalServer(HttpServer http) {
        this.http = http;
    }

    /** Starts a server on a free port of 127.0.0.1 with every module installed. */
    public static LocalServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        LocalServer server = new LocalServer(http);
        for (Module module : new Module[]{
                new SysModule(),
                new ContentModule(),
                new UserModule(),
                new TaskModule(),
                new GameModule(),
                new NewsModule(),
                new ArmyModule(),
                new DetailModule(),
                new MainModule(),
        }) {
            module.install(server);
            server.modules.put(module.getClass(), module);
        }
        http.createContext("/", server::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The installed module of that class, to read or change its state. */
    public <T extends Module> T module(Class<T> type) {
        return type.cast(modules.get(type));
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Serves {@code bytes} as a plain file at {@code path}. */
    public void file(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** Reads a seed file of stubs/server/data/server/ into {@code type}. */
    public <T> T seed(String name, Type type) {
        InputStream in = LocalServer.class.getResourceAsStream("/server/" + name);
        if (in == null) {
            throw new IllegalStateException("no seed file " + name);
        }
        return gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        byte[] file = files.get(path);
        if (file != null) {
            send(exchange, 200, "application/octet-stream", file);
            return;
        }
        Route route = routes.get(path);
        if (route == null) {
            send(exchange, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), form);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(type, body, form);
        }
        JsonObject envelope = new JsonObject();
        try {
            Object data = route.handle(new Call(path, form, exchange.getRequestHeaders(), body));
            envelope.addProperty("code", 0);
            envelope.addProperty("msg", "成功");
            envelope.add("data", gson.toJsonTree(data));
        } catch (Failure failure) {
            envelope.addProperty("code", failure.code);
            envelope.addProperty("msg", failure.getMessage());
            envelope.add("data", gson.toJsonTree(failure.data));
        } catch (Exception e) {
            envelope.addProperty("code", 500);
            envelope.addProperty("msg", String.valueOf(e));
            envelope.add("data", null);
        }
        send(exchange, 200, "application/json;charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void parseForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts become form fields; a file part is kept as its length under "file.length". */
    private static void parseMultipart(String type, byte[] body, Map<String, String> form) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (head.contains("filename=")) {
                form.put(name.group(1) + ".length", String.valueOf(content.length()));
            } else {
                form.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
