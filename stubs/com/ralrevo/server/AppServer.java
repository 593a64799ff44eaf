// Stand-in for the app's server (not part of this repository): one small HTTP server on this
// machine, JDK only. It keeps the app's data in memory, seeded from stubs/data/server-data.json,
// where "{host}" stands for this server's own address, and changes it by what the app sends.
// Tests and the start command run it on the port that R.string.apihost names.
package com.ralrevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class AppServer {

    /** The app's data: the seed file's top-level objects, changed by requests. */
    public final JsonObject data;
    /** Requests served, as "METHOD /path", in order. */
    public final List<String> requests = new ArrayList<>();

    private final HttpServer server;
    private final File dataDir;

    public AppServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        String host = "http://localhost:" + port;
        String seed = new String(Files.readAllBytes(new File(dataDir, "server-data.json").toPath()), StandardCharsets.UTF_8);
        data = JsonParser.parseString(seed.replace("{host}", host)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
    }

    /** Starts the server on the port of an apihost such as "http://localhost:18080/api/". */
    public static AppServer forApiHost(String apiHost, File dataDir) throws IOException {
        return new AppServer(java.net.URI.create(apiHost).getPort(), dataDir);
    }

    public AppServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = params(exchange);
        synchronized (this) {
            requests.add(exchange.getRequestMethod() + " " + path);
        }
        try {
            if (path.startsWith("/img/")) {
                File file = new File(new File(dataDir, "img"), path.substring(5));
                if (file.isFile() && file.getParentFile().equals(new File(dataDir, "img"))) {
                    send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
                return;
            }
            JsonElement reply = reply(path, params);
            if (reply == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    private synchronized JsonElement reply(String path, Map<String, String> params) {
        switch (path) {
            case "/api/config":
                return ok(data.get("config"));
            case "/api/navigate/second": {
                JsonElement children = data.getAsJsonObject("second_nav").get(params.get("catid"));
                return children == null ? fail("no second navigation") : ok(children);
            }
            case "/api/navigate/tags": {
                JsonObject tags = new JsonObject();
                tags.add("meta", data.get("navigate_tags"));
                return ok(tags);
            }
            case "/api/startad": {
                JsonElement ad = data.get("startad");
                return ad == null || ad.isJsonNull() ? fail("no start ad") : ok(ad);
            }
            case "/ssp/ad": {
                JsonObject model = new JsonObject();
                JsonElement ads = data.getAsJsonObject("ssp_ads").get(params.get("position_id"));
                model.add("adResults", ads == null ? new JsonArray() : ads);
                return model;
            }
            case "/ssp/click": {
                JsonObject clicks = data.getAsJsonObject("ssp_clicks");
                String id = params.get("id");
                clicks.addProperty(id, clicks.has(id) ? clicks.get(id).getAsInt() + 1 : 1);
                return ok(null);
            }
            case "/api/push/log/startapp":
                data.getAsJsonArray("push_logs").add(toJson(params));
                return ok(null);
            case "/api/push/bind":
                data.getAsJsonObject("push_bindings").addProperty(params.get("user_id"), params.get("jpush_id"));
                return ok(null);
            case "/api/push/unbind":
                data.getAsJsonObject("push_bindings").remove(params.get("user_id"));
                return ok(null);
            default:
                return null;
        }
    }

    private static JsonObject ok(JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", true);
        if (value != null) {
            reply.add("data", value);
        }
        return reply;
    }

    private static JsonObject fail(String error) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", false);
        reply.addProperty("error", error);
        return reply;
    }

    private static JsonObject toJson(Map<String, String> params) {
        JsonObject object = new JsonObject();
        params.forEach(object::addProperty);
        return object;
    }

    /** Query parameters and, for a form POST, the body's fields. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
