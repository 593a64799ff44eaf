// Stand-in for the app's server: the short-video pager's calls: read counts (an article's
// "viewCount"), and likes per user (stored "supports", the article's "supportCount"). Following an
// author is SpiderRoutes'.
package com.ralrevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class TiktokRoutes implements AppServer.Routes {

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        java.util.Map<String, String> p = request.params;
        switch (request.path) {
            case "/api/article/read": {
                JsonObject article = article(server, p.get("id"));
                if (article == null) {
                    return AppServer.fail("no such article");
                }
                article.addProperty("viewCount", (article.has("viewCount") ? article.get("viewCount").getAsInt() : 0) + 1);
                return AppServer.ok(null);
            }
            case "/api/article/addsupport": {
                JsonObject article = article(server, p.get("id"));
                if (article == null || isEmpty(p.get("userid"))) {
                    return AppServer.fail("请先登录");
                }
                JsonArray supports = server.data.getAsJsonArray("supports");
                int index = find(supports, "id", p.get("id"), "userid", p.get("userid"));
                boolean add = "1".equals(p.get("support"));
                if (add == (index >= 0)) {
                    return AppServer.fail(add ? "已点赞" : "未点赞");
                }
                if (add) {
                    JsonObject s = new JsonObject();
                    s.addProperty("id", p.get("id"));
                    s.addProperty("userid", p.get("userid"));
                    supports.add(s);
                } else {
                    supports.remove(index);
                }
                long count = (article.has("supportCount") ? article.get("supportCount").getAsLong() : 0) + (add ? 1 : -1);
                article.addProperty("supportCount", count);
                return AppServer.ok(null);
            }
            default:
                return null;
        }
    }

    private static JsonObject article(AppServer server, String id) {
        for (JsonElement a : server.data.getAsJsonArray("articles")) {
            if (a.getAsJsonObject().get("id").getAsString().equals(id)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private static int find(JsonArray array, String k1, String v1, String k2, String v2) {
        for (int i = 0; i < array.size(); i++) {
            JsonObject o = array.get(i).getAsJsonObject();
            if (o.get(k1).getAsString().equals(v1) && o.get(k2).getAsString().equals(v2)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
