// Stand-in for the app's server (not part of this repository): one small HTTP server on this
// machine, JDK only. It keeps the app's data in memory, seeded from the JSON files in stubs/data
// (their top-level keys merged; "{host}" stands for this server's own address), and changes it by
// what the app sends. Endpoints live in Routes classes, one per area of the app, listed in ROUTES.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class AppServer {

    /** Endpoints of one area: a reply for the request, or null when the path is not theirs. */
    public interface Routes {
        JsonElement reply(AppServer server, Request request);
    }

    /** One request: method, path, query and form fields, headers and raw body. */
    public static class Request {
        public String method;
        public String path;
        public Map<String, String> params;
        public com.sun.net.httpserver.Headers headers;
        public byte[] body;
    }

    /** The areas' endpoints, asked in order. */
    static final Routes[] ROUTES = {
            new StartRoutes(),
            new AudioRoutes(),
            new AccountRoutes(),
            new NewsRoutes(),
            new CommentRoutes(),
            new MiscRoutes(),
            new AnswerRoutes(),
            new GxappRoutes(),
            new CircleRoutes(),
            new PayRoutes(),
            new PushRoutes(),
            new QuanziRoutes(),
            new VideoRoutes(),
            new LiveGuideRoutes(),
            new SpiderRoutes(),
            new WeatherRoutes(),
            new TiktokRoutes(),
            new SearchRoutes(),
            new SecondFloorRoutes(),
            new MicroLiveRoutes(),
            new AttentionRoutes(),
            new ComponentRoutes(),
            new RadioRoutes(),
    };

    /** The app's data: the seed files' top-level values, changed by requests. */
    public final JsonObject data = new JsonObject();
    /** Requests served, as "METHOD /path", in order. */
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final File dataDir;

    public AppServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        String host = "http://localhost:" + port;
        File[] seeds = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        java.util.Arrays.sort(seeds);
        for (File file : seeds) {
            String seed = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            JsonParser.parseString(seed.replace("{host}", host)).getAsJsonObject().entrySet()
                    .forEach(entry -> data.add(entry.getKey(), entry.getValue()));
        }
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
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        request.headers = exchange.getRequestHeaders();
        request.body = readAll(exchange.getRequestBody());
        request.params = params(exchange, request.body);
        String path = request.path;
        synchronized (this) {
            requests.add(request.method + " " + path);
        }
        try {
            if (path.startsWith("/upload/")) {
                byte[] file = QuanziRoutes.UPLOADS.get(path.substring(8));
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            if (path.startsWith("/img/") || path.startsWith("/audio/") || path.startsWith("/video/")) {
                String dir = path.substring(1, path.indexOf('/', 1));
                File file = new File(new File(dataDir, dir), path.substring(dir.length() + 2));
                if (file.isFile() && file.getParentFile().equals(new File(dataDir, dir))) {
                    send(exchange, 200, dir.equals("img") ? "image/png" : dir.equals("video") ? "video/mp4" : "audio/wav", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
                return;
            }
            JsonElement reply = null;
            synchronized (this) {
                for (int i = 0; i < ROUTES.length && reply == null; i++) {
                    reply = ROUTES[i].reply(this, request);
                }
            }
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

    /** {"state": true, "data": value} */
    public static JsonObject ok(JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", true);
        if (value != null) {
            reply.add("data", value);
        }
        return reply;
    }

    /** {"state": false, "error": error} */
    public static JsonObject fail(String error) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", false);
        reply.addProperty("error", error);
        return reply;
    }

    /**
     * One page of the items whose catalogField equals catalog: {"list": [...], "more": bool};
     * a page or size that is not a number of at least 1 fails.
     */
    static JsonObject catalogPage(JsonArray items, String catalogField, String catalog, String page, String size) {
        int pageIndex;
        int pageSize;
        try {
            pageIndex = Integer.parseInt(page);
            pageSize = Integer.parseInt(size);
        } catch (NumberFormatException e) {
            return fail("bad page");
        }
        if (pageIndex < 1 || pageSize < 1) {
            return fail("bad page");
        }
        JsonArray inCatalog = new JsonArray();
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(catalogField).getAsString().equals(catalog)) {
                inCatalog.add(item);
            }
        }
        JsonArray list = new JsonArray();
        int from = (pageIndex - 1) * pageSize;
        for (int i = from; i < Math.min(from + pageSize, inCatalog.size()); i++) {
            list.add(inCatalog.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("more", from + pageSize < inCatalog.size());
        return ok(data);
    }

    public static JsonObject toJson(Map<String, String> params) {
        JsonObject object = new JsonObject();
        params.forEach(object::addProperty);
        return object;
    }

    /** Query parameters and, for a form POST, the body's fields. */
    private static Map<String, String> params(HttpExchange exchange, byte[] body) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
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
