// Stand-in for the app's server: home components. "Guess you like" authors are the stored
// "recommend_authors" the user does not follow yet (follows kept by SpiderRoutes), up to size.
// Components of a catalogue's article list are served by NewsRoutes (componentsOf below).
package com.ralrevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

class ComponentRoutes implements AppServer.Routes {

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        if (!request.path.equals("/api/spider/guessYouLike")) {
            return null;
        }
        int size;
        try {
            size = Integer.parseInt(request.params.get("size"));
        } catch (NumberFormatException e) {
            return AppServer.fail("bad size");
        }
        String uid = request.params.get("uid");
        JsonObject follows = server.data.getAsJsonObject("spider_follows");
        JsonArray followed = uid == null || follows == null || !follows.has(uid) ? new JsonArray() : follows.getAsJsonArray(uid);
        JsonArray records = new JsonArray();
        for (JsonElement author : server.data.getAsJsonArray("recommend_authors")) {
            JsonObject record = author.getAsJsonObject();
            if (records.size() < size && !followed.contains(new JsonPrimitive(record.get("userId").getAsString()))) {
                JsonObject row = record.deepCopy();
                row.addProperty("isFollowed", false);
                records.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("pageRecords", records);
        return AppServer.ok(data);
    }

    /**
     * A catalogue's components, each element filled from the stored item it names ("article" from
     * "articles", "channel" from "live_channels", whose id becomes the element's "vid"); the
     * element's own fields are kept.
     */
    static JsonArray componentsOf(AppServer server, String catid) {
        JsonArray result = new JsonArray();
        if (!server.data.has("components")) {
            return result;
        }
        for (JsonElement c : server.data.getAsJsonArray("components")) {
            JsonObject component = c.getAsJsonObject();
            if (!component.get("catid").getAsString().equals(catid)) {
                continue;
            }
            JsonObject copy = component.deepCopy();
            JsonArray elements = new JsonArray();
            for (JsonElement e : component.has("element") ? component.getAsJsonArray("element") : new JsonArray()) {
                JsonObject element = e.getAsJsonObject();
                JsonObject filled = new JsonObject();
                if (element.has("article")) {
                    filled = find(server.data.getAsJsonArray("articles"), element.get("article").getAsString());
                    filled.remove("content");
                } else if (element.has("channel")) {
                    filled = find(server.data.getAsJsonArray("live_channels"), element.get("channel").getAsString());
                    filled.addProperty("vid", element.get("channel").getAsString());
                }
                for (Map.Entry<String, JsonElement> field : element.entrySet()) {
                    filled.add(field.getKey(), field.getValue());
                }
                elements.add(filled);
            }
            copy.add("element", elements);
            result.add(copy);
        }
        return result;
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject().deepCopy();
            }
        }
        return new JsonObject();
    }
}
