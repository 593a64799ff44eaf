// Stand-in for the app's server: the interactive campaigns ("ambush") placed on app pages and
// each user's short-video works by review status. Seed data/push.json. See AppServer.
package com.ralrevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

class PushRoutes implements AppServer.Routes {

    private static final int PAGE_SIZE = 10;

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        switch (request.path) {
            case "/api/interact/ambush": {
                JsonElement ambush = server.data.getAsJsonObject("ambush").get(request.params.get("page"));
                return ambush == null ? AppServer.fail("no campaign on this page") : AppServer.ok(ambush);
            }
            case "/api/ugc/myworks": {
                List<String> statuses = Arrays.asList(request.params.getOrDefault("status", "").split(","));
                int page = Integer.parseInt(request.params.getOrDefault("page", "1"));
                JsonArray mine = new JsonArray();
                for (JsonElement work : server.data.getAsJsonArray("works")) {
                    JsonObject w = work.getAsJsonObject();
                    if (w.get("user_id").getAsString().equals(request.params.get("user_id"))
                            && statuses.contains(w.get("status").getAsString())) {
                        mine.add(w);
                    }
                }
                JsonArray pageItems = new JsonArray();
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
                    pageItems.add(mine.get(i));
                }
                return AppServer.ok(pageItems);
            }
            default:
                return null;
        }
    }
}
