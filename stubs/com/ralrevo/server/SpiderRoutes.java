// Stand-in for the app's server: author follows. Each user's followed authors are kept in
// "spider_follows" (the user's community id, spider_userid -> author ids); a follow request
// toggles the author. The users' app ids and community ids are linked in "users".
package com.ralrevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class SpiderRoutes implements AppServer.Routes {

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        if (!request.path.startsWith("/api/spider/attention")) {
            return null;
        }
        String uid = request.params.get("uid");
        String userId = request.params.get("userId");
        if (uid == null || uid.isEmpty() || userId == null || userId.isEmpty()) {
            return AppServer.fail("no user");
        }
        if (!server.data.has("spider_follows")) {
            server.data.add("spider_follows", new JsonObject());
        }
        JsonObject follows = server.data.getAsJsonObject("spider_follows");
        if (!follows.has(uid)) {
            follows.add(uid, new JsonArray());
        }
        JsonArray followed = follows.getAsJsonArray(uid);
        JsonPrimitive author = new JsonPrimitive(userId);
        switch (request.path) {
            case "/api/spider/attention/status":
                break;
            case "/api/spider/attention":
                if (!followed.remove(author)) {
                    followed.add(author);
                }
                break;
            default:
                return null;
        }
        JsonObject data = new JsonObject();
        data.addProperty("followed", followed.contains(author));
        return AppServer.ok(data);
    }

    /** Of the user in "users" whose key field equals value, the given field; null if none. */
    static String userField(JsonObject data, String key, String value, String field) {
        JsonObject user = AccountRoutes.user(data, key, value);
        return user != null && user.has(field) ? user.get(field).getAsString() : null;
    }
}
