// Stand-in for the app's server: the community endpoints (topics, topic follows, posts by topic,
// author, followed users or keyword, newest first; post detail; liked posts; publishing; uploads).
// Seed data/quanzi.json; uploaded files are kept in memory and served back under /upload/.
// Follows are SpiderRoutes' "spider_follows"; likes are kept by app user id, and "users" links it
// to the user's community (author) id.
package com.ralrevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class QuanziRoutes implements AppServer.Routes {

    /** Uploaded files by name, served back at /upload/name. */
    static final Map<String, byte[]> UPLOADS = new HashMap<>();

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        if (request.path.startsWith("/api/map/poi/")) {
            return places(server.data.getAsJsonArray("places"), request.path, request.params);
        }
        if (request.path.equals("/api/article/addsupport") && "10".equals(request.params.get("type"))) {
            return praise(server.data, request.params);
        }
        if (request.path.equals("/api/servlet/BlUploadServlet")) {
            JsonArray files = new JsonArray();
            for (String name : multipart(request)) {
                JsonObject file = new JsonObject();
                file.addProperty("filename", name);
                file.addProperty("url", "http://" + request.headers.getFirst("Host") + "/upload/" + name);
                files.add(file);
            }
            JsonObject result = new JsonObject();
            result.addProperty("state", files.size() > 0);
            result.add("data", files);
            return result;
        }
        if (!request.path.startsWith("/api/spider/")) {
            return null;
        }
        JsonObject data = server.data;
        JsonObject body = new JsonObject();
        String type = request.headers.getFirst("Content-Type");
        if (type != null && type.startsWith("application/json") && request.body.length > 0) {
            body = JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String userId = str(body, "userId", request.params.get("userId"));
        switch (request.path) {
            case "/api/spider/topic/list": {
                String keyWords = str(body, "keyWords", null);
                JsonArray found = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("topics")) {
                    JsonObject topic = topic(data, e.getAsJsonObject(), userId);
                    if (num(body, "topFlag") == 1 && num(topic, "topFlag") != 1) continue;
                    if (num(body, "followFlag") == 1 && num(topic, "followFlag") != 1) continue;
                    if (keyWords != null && !topic.get("name").getAsString().contains(keyWords)) continue;
                    found.add(topic);
                }
                // 按 orderField 排序（如 viewCount 倒序）
                String order = str(body, "orderField", null);
                if (order != null) {
                    List<JsonElement> rows = new ArrayList<>();
                    found.forEach(rows::add);
                    Comparator<JsonElement> by = Comparator.comparingLong(r -> num(r.getAsJsonObject(), order));
                    rows.sort("asc".equals(str(body, "orderDirection", "desc")) ? by : by.reversed());
                    found = new JsonArray();
                    for (JsonElement r : rows) found.add(r);
                }
                return page(found, body);
            }
            case "/api/spider/topic/detail": {
                for (JsonElement e : data.getAsJsonArray("topics")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(request.params.get("id"))) {
                        return AppServer.ok(topic(data, e.getAsJsonObject(), userId));
                    }
                }
                return AppServer.fail("no such topic");
            }
            case "/api/spider/topic/follow": {
                if (userId == null || userId.isEmpty()) {
                    return AppServer.fail("not logged in");
                }
                JsonArray follows = data.getAsJsonArray("topic_follows");
                for (JsonElement id : body.getAsJsonArray("followIdList")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", userId);
                    row.addProperty("topicId", id.getAsString());
                    follows.remove(row);
                    if (num(body, "deleted") == 1) {
                        follows.add(row);
                    }
                }
                return AppServer.ok(null);
            }
            case "/api/spider/post/list":
            case "/api/spider/post/videoList":
            case "/api/spider/post/praisedList": {
                String keyWords = str(body, "keyWords", null);
                String authorId = str(body, "authorId", "");
                boolean praised = request.path.endsWith("praisedList") || num(body, "praiseFlag") == 1;
                // 赞过：作者（圈子用户 id）的应用用户点过赞的帖；好友：当前用户关注的作者的帖
                String liker = SpiderRoutes.userField(data, "spider_userid", authorId, "userid");
                JsonArray followed = SearchRoutes.follows(server, SpiderRoutes.userField(data, "userid", userId, "spider_userid"));
                JsonArray posts = data.getAsJsonArray("posts");
                JsonArray found = new JsonArray();
                // 新发布的在前
                for (int i = posts.size() - 1; i >= 0; i--) {
                    JsonObject post = post(data, posts.get(i).getAsJsonObject(), userId);
                    String author = str(post, "authorId", "");
                    if (request.path.endsWith("videoList") && num(post, "videoNum") != 1) continue;
                    if (num(body, "topicId") != 0 && num(post, "topicId") != num(body, "topicId")) continue;
                    if (!praised && !authorId.isEmpty() && !authorId.equals(author)) continue;
                    if (praised && !has(data.getAsJsonArray("post_likes"), "userId", liker, "postId", str(post, "id", ""))) continue;
                    if (body.has("status") && num(post, "status") != num(body, "status")) continue;
                    if (num(body, "followFlag") == 1 && !followed.contains(new com.google.gson.JsonPrimitive(author))) continue;
                    if (keyWords != null && !(str(post, "title", "") + str(post, "content", "")).contains(keyWords)) continue;
                    // 视频翻页：operationType 1 取 searchDate 之前（更早）的，2 取之后（更新）的
                    String searchDate = str(body, "searchDate", "");
                    int cmp = str(post, "publishDate", "").compareTo(searchDate);
                    if (!searchDate.isEmpty() && (num(body, "operationType") == 1 ? cmp >= 0 : num(body, "operationType") == 2 && cmp <= 0)) continue;
                    found.add(post);
                }
                // 按 orderField 倒序（hitCount 按数，publishDate 按时间串）；同值保持新发布的在前
                String order = str(body, "orderField", null);
                if (order != null) {
                    List<JsonElement> rows = new ArrayList<>();
                    found.forEach(rows::add);
                    rows.sort(Comparator.<JsonElement>comparingLong(r -> num(r.getAsJsonObject(), order))
                            .thenComparing(r -> str(r.getAsJsonObject(), order, "")).reversed());
                    found = new JsonArray();
                    for (JsonElement r : rows) found.add(r);
                }
                return page(found, body);
            }
            case "/api/spider/post/praiseUsers": {
                JsonArray users = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("post_likes")) {
                    JsonObject like = e.getAsJsonObject();
                    if (!like.get("postId").getAsString().equals(request.params.get("id"))) continue;
                    JsonObject user = new JsonObject();
                    user.add("userId", like.get("userId"));
                    String nickname = SpiderRoutes.userField(data, "userid", like.get("userId").getAsString(), "nickname");
                    user.addProperty("nickname", nickname == null ? "" : nickname);
                    users.add(user);
                }
                return AppServer.ok(users);
            }
            case "/api/spider/user/info": {
                // 用户信息，粉丝数加上关注他的用户数
                for (JsonElement e : data.getAsJsonArray("spider_users")) {
                    JsonObject meta = e.getAsJsonObject().deepCopy();
                    if (!meta.get("userId").getAsString().equals(request.params.get("userId"))) continue;
                    long fans = num(meta, "fansNumber");
                    if (data.has("spider_follows")) {
                        for (Map.Entry<String, JsonElement> f : data.getAsJsonObject("spider_follows").entrySet()) {
                            if (f.getValue().getAsJsonArray().contains(meta.get("userId"))) fans++;
                        }
                    }
                    meta.addProperty("fansNumber", fans);
                    JsonObject reply = new JsonObject();
                    reply.add("meta", meta);
                    return AppServer.ok(reply);
                }
                return AppServer.fail("no such user");
            }
            case "/api/spider/post/detail": {
                for (JsonElement e : data.getAsJsonArray("posts")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(request.params.get("id"))) {
                        return AppServer.ok(post(data, e.getAsJsonObject(), userId));
                    }
                }
                return AppServer.fail("no such post");
            }
            case "/api/spider/post/submit": {
                JsonArray posts = data.getAsJsonArray("posts");
                long id = 1;
                for (JsonElement e : posts) {
                    id = Math.max(id, e.getAsJsonObject().get("id").getAsLong() + 1);
                }
                JsonObject post = body.deepCopy();
                post.addProperty("id", id);
                post.addProperty("publishDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                post.addProperty("videoNum", body.has("video") ? 1 : 0);
                post.addProperty("status", 1);
                posts.add(post);
                return AppServer.ok(new com.google.gson.JsonPrimitive(String.valueOf(id)));
            }
            case "/api/spider/upload": {
                JsonArray paths = new JsonArray();
                for (String name : multipart(request)) {
                    paths.add("http://" + request.headers.getFirst("Host") + "/upload/" + name);
                }
                JsonObject result = new JsonObject();
                result.addProperty("state", 200);
                JsonObject returned = new JsonObject();
                returned.add("returnPaths", paths);
                result.add("data", returned);
                return result;
            }
            default:
                return null;
        }
    }

    /** 话题加上当前用户的关注状态 */
    private static JsonObject topic(JsonObject data, JsonObject topic, String userId) {
        JsonObject row = topic.deepCopy();
        row.addProperty("followFlag", has(data.getAsJsonArray("topic_follows"), "userId", userId, "topicId", row.get("id").getAsString()) ? 1 : 0);
        return row;
    }

    /** 帖子加上话题名、作者信息和当前用户的点赞状态 */
    private static JsonObject post(JsonObject data, JsonObject post, String userId) {
        JsonObject row = post.deepCopy();
        String id = row.get("id").getAsString();
        for (JsonElement t : data.getAsJsonArray("topics")) {
            if (t.getAsJsonObject().get("id").getAsLong() == num(row, "topicId")) {
                row.add("topicName", t.getAsJsonObject().get("name"));
            }
        }
        for (JsonElement u : data.getAsJsonArray("spider_users")) {
            if (u.getAsJsonObject().get("userId").getAsString().equals(str(row, "authorId", ""))) {
                row.add("selfMediaInfoMeta", u);
                row.addProperty("authorInfo", u.toString());
            }
        }
        if (row.has("image")) {
            row.addProperty("imageInfo", row.get("image").toString());
        }
        row.addProperty("isSupport", has(data.getAsJsonArray("post_likes"), "userId", userId, "postId", id) ? 1 : 0);
        return row;
    }

    private static boolean has(JsonArray rows, String k1, String v1, String k2, String v2) {
        if (v1 == null) return false;
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (v1.equals(str(row, k1, null)) && v2.equals(str(row, k2, null))) return true;
        }
        return false;
    }

    /** 帖子点赞（support 1）或取消（0）：记下点赞用户，改点赞数；点赞状态接口读 supports */
    private static JsonElement praise(JsonObject data, Map<String, String> p) {
        String userId = p.get("userid"), postId = p.get("id");
        if (userId == null || userId.isEmpty()) return AppServer.fail("请先登录");
        for (JsonElement e : data.getAsJsonArray("posts")) {
            JsonObject post = e.getAsJsonObject();
            if (!post.get("id").getAsString().equals(postId)) continue;
            JsonArray likes = data.getAsJsonArray("post_likes");
            boolean add = "1".equals(p.get("support"));
            if (add == has(likes, "userId", userId, "postId", postId)) return AppServer.fail(add ? "已点赞" : "未点赞");
            JsonObject like = new JsonObject();
            like.addProperty("userId", userId);
            like.addProperty("postId", postId);
            JsonObject support = new JsonObject();
            support.addProperty("id", postId);
            support.addProperty("userid", userId);
            if (add) {
                likes.add(like);
                data.getAsJsonArray("supports").add(support);
            } else {
                likes.remove(like);
                data.getAsJsonArray("supports").remove(support);
            }
            post.addProperty("praiseCount", num(post, "praiseCount") + (add ? 1 : -1));
            return AppServer.ok(null);
        }
        return AppServer.fail("no such post");
    }

    /** 地图检索：附近（半径内、名称或地址含关键词、由近到远、按页）或城市内名称含关键词的地点 */
    private static JsonElement places(JsonArray places, String path, Map<String, String> p) {
        String keyword = p.getOrDefault("keyword", "");
        JsonArray found = new JsonArray();
        if (path.equals("/api/map/poi/suggestion")) {
            for (JsonElement e : places) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("city").getAsString().equals(p.get("city")) && !keyword.isEmpty() && o.get("name").getAsString().contains(keyword)) {
                    found.add(o);
                }
            }
            return AppServer.ok(found);
        }
        double lat = Double.parseDouble(p.get("lat")), lng = Double.parseDouble(p.get("lng"));
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement e : places) {
            JsonObject o = e.getAsJsonObject();
            String text = o.get("name").getAsString() + o.get("address").getAsString();
            if (meters(lat, lng, o) <= Double.parseDouble(p.get("radius")) && text.contains(keyword)) {
                near.add(o);
            }
        }
        near.sort(Comparator.comparingDouble(o -> meters(lat, lng, o)));
        int size = Integer.parseInt(p.get("pageCapacity")), from = Integer.parseInt(p.get("pageNum")) * size;
        for (int i = from; i < Math.min(from + size, near.size()); i++) {
            found.add(near.get(i));
        }
        return AppServer.ok(found);
    }

    private static double meters(double lat, double lng, JsonObject o) {
        double r = Math.PI / 180, la = o.get("lat").getAsDouble(), ln = o.get("lng").getAsDouble();
        double a = Math.pow(Math.sin((la - lat) * r / 2), 2) + Math.cos(lat * r) * Math.cos(la * r) * Math.pow(Math.sin((ln - lng) * r / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static JsonObject page(JsonArray all, JsonObject body) {
        int page = (int) Math.max(1, num(body, "pageNumber"));
        int size = (int) (num(body, "pageSize") > 0 ? num(body, "pageSize") : 10);
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, all.size()); i++) {
            records.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("pageRecords", records);
        result.addProperty("hasNextPage", page * size < all.size());
        return AppServer.ok(result);
    }

    private static String str(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    private static long num(JsonObject o, String key) {
        try {
            return o.has(key) ? o.get(key).getAsLong() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Stores each file part of a multipart body; returns the stored names in order. */
    private static List<String> multipart(AppServer.Request request) {
        List<String> names = new ArrayList<>();
        String type = request.headers.getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) return names;
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String all = new String(request.body, StandardCharsets.ISO_8859_1);
        String b = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(b))) {
            int headEnd = part.indexOf("\r\n\r\n");
            int fn = part.indexOf("filename=\"");
            if (headEnd < 0 || fn < 0 || fn > headEnd) continue;
            String file = part.substring(fn + 10, part.indexOf('"', fn + 10));
            String name = (UPLOADS.size() + 1) + "_" + file.replaceAll("[^A-Za-z0-9._-]", "_");
            String content = part.substring(headEnd + 4, part.length() - 2);
            UPLOADS.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            names.add(name);
        }
        return names;
    }
}
