// Stand-in for the app's server: the map column's endpoints (matrix accounts by catalogue, search,
// subscribe; feedback and real-name types and submissions; video upload, served back). Seed data/gxapp.json.
// See AppServer.
package com.ralrevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class GxappRoutes implements AppServer.Routes {

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        JsonObject data = server.data;
        switch (request.path) {
            case "/api/gxapp/matrix/list": {
                // 本栏目的矩阵号：置顶在前，其余按首字母
                JsonArray list = new JsonArray();
                for (int pass = 0; pass < 2; pass++) {
                    JsonArray sorted = new JsonArray();
                    for (JsonElement e : data.getAsJsonArray("gxapp_matrix")) {
                        JsonObject item = e.getAsJsonObject();
                        if (item.get("catid").getAsString().equals(request.params.get("catid"))
                                && item.get("top").getAsBoolean() == (pass == 0)) {
                            sorted.add(withAttention(data, item));
                        }
                    }
                    java.util.List<JsonElement> items = new java.util.ArrayList<>();
                    sorted.forEach(items::add);
                    items.sort(java.util.Comparator.comparing(i -> i.getAsJsonObject().get("header").getAsString()));
                    items.forEach(list::add);
                }
                return AppServer.ok(list);
            }
            case "/api/gxapp/matrix/search": {
                String keyword = request.params.getOrDefault("keyword", "");
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("gxapp_matrix")) {
                    JsonObject item = e.getAsJsonObject();
                    if (!keyword.isEmpty() && (item.get("userNickName").getAsString().contains(keyword)
                            || item.get("description").getAsString().contains(keyword))) {
                        list.add(withAttention(data, item));
                    }
                }
                return AppServer.ok(list);
            }
            case "/api/gxapp/matrix/subscribe": {
                String id = request.params.get("id");
                JsonArray subscribed = data.getAsJsonArray("gxapp_subscribed");
                boolean found = false;
                for (JsonElement e : data.getAsJsonArray("gxapp_matrix")) {
                    found |= e.getAsJsonObject().get("id").getAsString().equals(id);
                }
                if (!found) {
                    return AppServer.fail("矩阵号不存在");
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("attention", !subscribed.remove(new com.google.gson.JsonPrimitive(id)));
                if (reply.get("attention").getAsBoolean()) {
                    subscribed.add(id);
                }
                return AppServer.ok(reply);
            }
            case "/api/gxapp/feedback/types":
                return AppServer.ok(data.get("gxapp_feedback_types"));
            case "/api/gxapp/realname/types":
                return AppServer.ok(data.get("gxapp_realname_types"));
            case "/api/gxapp/feedback":
                return submit(data, request, "gxapp_feedback_types", "gxapp_feedbacks");
            case "/api/gxapp/realname":
                return submit(data, request, "gxapp_realname_types", "gxapp_realnames");
            case "/api/gxapp/video/upload": {
                // 存下上传的视频（与圈子上传一起在 /upload/ 下取回），记下名称、大小，回复其地址
                String name = request.params.getOrDefault("name", "");
                if (request.body.length == 0 || name.isEmpty() || name.contains("/")) {
                    return AppServer.fail("没有视频");
                }
                JsonArray videos = data.getAsJsonArray("gxapp_videos");
                String stored = "gxapp" + videos.size() + "_" + name;
                QuanziRoutes.UPLOADS.put(stored, request.body);
                JsonObject video = new JsonObject();
                video.addProperty("name", name);
                video.addProperty("size", request.body.length);
                video.addProperty("url", "http://" + request.headers.getFirst("Host") + "/upload/" + stored);
                videos.add(video);
                return AppServer.ok(video);
            }
            default:
                return null;
        }
    }

    private static JsonObject withAttention(JsonObject data, JsonObject item) {
        JsonObject copy = item.deepCopy();
        copy.addProperty("attention", data.getAsJsonArray("gxapp_subscribed").contains(item.get("id")));
        return copy;
    }

    /** 类型须在列表中，内容不能为空；存下提交 */
    private static JsonElement submit(JsonObject data, AppServer.Request request, String types, String into) {
        String content = request.params.getOrDefault("content", "").trim();
        boolean known = false;
        for (JsonElement e : data.getAsJsonArray(types)) {
            known |= e.getAsJsonObject().get("id").getAsString().equals(request.params.get("type"));
        }
        if (!known) {
            return AppServer.fail("请选择类型");
        }
        if (content.isEmpty()) {
            return AppServer.fail("请填写内容");
        }
        data.getAsJsonArray(into).add(AppServer.toJson(request.params));
        return AppServer.ok(null);
    }
}
