// Stand-in for the app's server: the circle and community endpoints (post lists, follow, share
// count, comments and their likes, circles joined and left, bursts, score gifts). The posts,
// circles, comments and bursts are the stored items of data/circle.json, changed by the requests.
package com.ralrevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

class CircleRoutes implements AppServer.Routes {

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        if (!request.path.startsWith("/api/circle/") && !request.path.startsWith("/api/community/")
                && !request.path.startsWith("/api/burst/")) {
            return null;
        }
        JsonObject data = server.data;
        String user = request.params.getOrDefault("userId", "");
        boolean community = request.path.startsWith("/api/community/");
        String route = request.path.startsWith("/api/burst/") ? request.path.substring(4) : request.path.substring(request.path.indexOf('/', 5));
        switch (route) {
            case "/post/list": {
                List<JsonObject> rows = new ArrayList<>();
                String circleId = request.params.get("circleId");
                boolean mine = "1".equals(request.params.get("mine"));
                for (JsonElement e : data.getAsJsonArray(community ? "community_posts" : "circle_posts")) {
                    JsonObject post = e.getAsJsonObject();
                    if (circleId != null && !circleId.equals(post.get("circleId").getAsString())
                            || mine && !user.equals(post.get("createId").getAsString())) {
                        continue;
                    }
                    JsonObject row = post.deepCopy();
                    JsonArray likers = row.remove("likers").getAsJsonArray();
                    row.addProperty("likeCount", likers.size());
                    row.addProperty("isLike", likers.contains(new JsonPrimitive(user)));
                    row.addProperty("commentCount", find(data.getAsJsonArray(community ? "community_comments" : "circle_comments"),
                            "postId", post.get("postId").getAsString()).size());
                    boolean focus = follows(data, user).contains(post.get("createId"));
                    if (community) {
                        row.addProperty("isFocus", focus);
                    } else {
                        row.addProperty("isFocus", focus ? 2 : 0);
                    }
                    rows.add(row);
                }
                if (community && !mine) {
                    rows.sort((a, b) -> b.get("likeCount").getAsInt() - a.get("likeCount").getAsInt());
                }
                JsonObject page = new JsonObject();
                page.add("pageRecords", page(rows, request));
                if (community) {
                    JsonObject result = new JsonObject();
                    result.add("pageResult", page);
                    return AppServer.ok(result);
                }
                return AppServer.ok(page);
            }
            case "/comment/list": {
                JsonArray rows = new JsonArray();
                for (JsonObject comment : find(data.getAsJsonArray(community ? "community_comments" : "circle_comments"),
                        "postId", request.params.get("postId"))) {
                    JsonObject row = comment.deepCopy();
                    JsonArray likers = row.remove("likers").getAsJsonArray();
                    row.addProperty("likeCount", likers.size());
                    row.addProperty("isLike", likers.contains(new JsonPrimitive(user)));
                    rows.add(row);
                }
                JsonObject page = new JsonObject();
                page.add("pageRecords", rows);
                return AppServer.ok(page);
            }
            case "/post/share": {
                for (String list : new String[]{"circle_posts", "community_posts"}) {
                    for (JsonObject post : find(data.getAsJsonArray(list), "postId", request.params.get("postId"))) {
                        post.addProperty("shareCount", post.has("shareCount") ? post.get("shareCount").getAsInt() + 1 : 1);
                        JsonObject count = new JsonObject();
                        count.add("shareCount", post.get("shareCount"));
                        return AppServer.ok(count);
                    }
                }
                return AppServer.fail("帖子不存在");
            }
            case "/recommend":
            case "/all":
            case "/mine": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("circles")) {
                    JsonObject circle = e.getAsJsonObject().deepCopy();
                    JsonArray members = circle.remove("members").getAsJsonArray();
                    boolean joined = members.contains(new JsonPrimitive(user));
                    circle.addProperty("memberCount", members.size());
                    circle.addProperty("postCount", find(data.getAsJsonArray("circle_posts"), "circleId", circle.get("circleId").getAsString()).size());
                    circle.addProperty("isFocus", joined);
                    if (request.path.endsWith("/all")) {
                        rows.add(circle);
                    } else if (request.path.endsWith("/recommend") && !joined) {
                        rows.add(circle);
                    } else if (request.path.endsWith("/mine") && joined) {
                        JsonObject row = new JsonObject();
                        row.add("circle", circle);
                        rows.add(row);
                    }
                }
                if (request.path.endsWith("/recommend")) {
                    return AppServer.ok(rows);
                }
                JsonObject page = new JsonObject();
                page.add("pageRecords", rows);
                return AppServer.ok(page);
            }
            case "/burst/list":
                return AppServer.ok(data.getAsJsonArray("bursts"));
            default:
                break;
        }
        // 以下需要登录
        if (user.isEmpty()) {
            return AppServer.fail("请先登录");
        }
        switch (route) {
            case "/follow": {
                JsonArray followed = follows(data, user);
                JsonPrimitive target = new JsonPrimitive(request.params.get("targetId"));
                followed.remove(target);
                if ("1".equals(request.params.get("follow"))) {
                    followed.add(target);
                }
                JsonObject state = new JsonObject();
                state.addProperty("isFocus", followed.contains(target));
                return AppServer.ok(state);
            }
            case "/comment/like": {
                String key = community ? "hotPostCommentId" : "postCommentId";
                for (JsonObject comment : find(data.getAsJsonArray(community ? "community_comments" : "circle_comments"),
                        key, request.params.get("commentId"))) {
                    JsonArray likers = comment.getAsJsonArray("likers");
                    if (!likers.remove(new JsonPrimitive(user))) {
                        likers.add(user);
                    }
                    JsonObject state = new JsonObject();
                    state.addProperty("likeCount", likers.size());
                    return AppServer.ok(state);
                }
                return AppServer.fail("评论不存在");
            }
            case "/join":
            case "/leave":
                for (JsonObject circle : find(data.getAsJsonArray("circles"), "circleId", request.params.get("circleId"))) {
                    JsonArray members = circle.getAsJsonArray("members");
                    members.remove(new JsonPrimitive(user));
                    if (request.path.endsWith("/join")) {
                        members.add(user);
                    }
                    return AppServer.ok(null);
                }
                return AppServer.fail("圈子不存在");
            case "/burst/publish": {
                String message = request.params.getOrDefault("message", "").trim();
                if (message.isEmpty()) {
                    return AppServer.fail("内容为空");
                }
                JsonObject burst = new JsonObject();
                burst.addProperty("img", request.params.getOrDefault("img", ""));
                burst.addProperty("message", message);
                burst.addProperty("createId", user);
                JsonArray bursts = new JsonArray();
                bursts.add(burst);
                bursts.addAll(data.getAsJsonArray("bursts"));
                data.add("bursts", bursts);
                return AppServer.ok(null);
            }
            case "/score/give": {
                int score;
                try {
                    score = Integer.parseInt(request.params.get("score"));
                } catch (NumberFormatException e) {
                    return AppServer.fail("积分不对");
                }
                String to = request.params.get("toUserId");
                if (score <= 0 || to == null || to.equals(user)) {
                    return AppServer.fail("不能打赏");
                }
                JsonObject scores = data.getAsJsonObject("circle_scores");
                scores.addProperty(to, (scores.has(to) ? scores.get(to).getAsInt() : 0) + score);
                JsonObject total = new JsonObject();
                total.add("score", scores.get(to));
                return AppServer.ok(total);
            }
            default:
                return null;
        }
    }

    private static JsonArray follows(JsonObject data, String user) {
        JsonObject all = data.getAsJsonObject("circle_follows");
        if (!all.has(user)) {
            all.add(user, new JsonArray());
        }
        return all.getAsJsonArray(user);
    }

    private static List<JsonObject> find(JsonArray items, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonArray page(List<JsonObject> rows, AppServer.Request request) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(request.params.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(page * 10, rows.size()); i++) {
            out.add(rows.get(i));
        }
        return out;
    }
}
