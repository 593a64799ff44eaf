// Stand-in for the app's server: followable accounts (public numbers) by page, the accounts a CMS
// token's user follows, and those accounts' videos by page. Seed data/attention.json.
package com.ralrevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AttentionRoutes implements AppServer.Routes {

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        JsonArray follows = server.data.getAsJsonObject("public_number_follows").getAsJsonArray(String.valueOf(request.params.get("token")));
        switch (request.path) {
            case "/api/guanzhu/list": {
                int page = Integer.parseInt(request.params.getOrDefault("page", "1"));
                int size = Integer.parseInt(request.params.getOrDefault("pagesize", "10"));
                JsonArray all = server.data.getAsJsonArray("public_numbers");
                JsonObject data = new JsonObject();
                JsonArray records = new JsonArray();
                for (JsonElement number : page(all, page, size)) {
                    records.add(shape(number.getAsJsonObject(), "userId", "userNickName", "userLogo", "introduce"));
                }
                data.add("pageRecords", records);
                data.addProperty("hasNextPage", (long) page * size < all.size());
                return AppServer.ok(data);
            }
            case "/api/publicnumber/my": {
                JsonArray mine = new JsonArray();
                for (JsonElement number : server.data.getAsJsonArray("public_numbers")) {
                    if (follows != null && follows.contains(number.getAsJsonObject().get("id"))) {
                        mine.add(shape(number.getAsJsonObject(), "userId", "userName", "userImage", "description"));
                    }
                }
                JsonObject data = new JsonObject();
                data.add("meta", mine);
                return AppServer.ok(data);
            }
            case "/api/publicnumber/videos": {
                if (follows == null) {
                    return AppServer.fail("请先登录");
                }
                JsonArray videos = new JsonArray();
                for (JsonElement video : server.data.getAsJsonArray("public_number_videos")) {
                    if (follows.contains(video.getAsJsonObject().get("userId"))) {
                        videos.add(video);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("list", page(videos, Integer.parseInt(request.params.getOrDefault("page", "1")),
                        Integer.parseInt(request.params.getOrDefault("pagesize", "10"))));
                return AppServer.ok(data);
            }
            default:
                return null;
        }
    }

    private static JsonArray page(JsonArray all, int page, int size) {
        JsonArray list = new JsonArray();
        for (long i = Math.max(0, (long) (page - 1) * size); i < Math.min(all.size(), (long) page * size); i++) {
            list.add(all.get((int) i));
        }
        return list;
    }

    /** 库里的号（id、name、logo、summary）按回复要的字段名给出 */
    private static JsonObject shape(JsonObject number, String id, String name, String logo, String summary) {
        JsonObject shaped = new JsonObject();
        shaped.add(id, number.get("id"));
        shaped.add(name, number.get("name"));
        shaped.add(logo, number.get("logo"));
        shaped.add(summary, number.get("summary"));
        return shaped;
    }
}
