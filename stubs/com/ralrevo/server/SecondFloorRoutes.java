// Stand-in for the app's server: a navigation's special-effect (second floor) articles by page.
// Seed data/secondfloor.json names the stored articles of each navigation, in order.
package com.ralrevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class SecondFloorRoutes implements AppServer.Routes {

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        if (!"/api/special/effect".equals(request.path)) {
            return null;
        }
        int page;
        int size;
        try {
            page = Integer.parseInt(request.params.get("page"));
            size = Integer.parseInt(request.params.get("pagesize"));
        } catch (NumberFormatException e) {
            return AppServer.fail("bad page");
        }
        JsonArray ids = server.data.getAsJsonObject("special_effects").getAsJsonArray(String.valueOf(request.params.get("nid")));
        JsonArray list = new JsonArray();
        int from = (page - 1) * size;
        for (int i = Math.max(from, 0); ids != null && i < Math.min(from + size, ids.size()); i++) {
            for (JsonElement article : server.data.getAsJsonArray("articles")) {
                if (article.getAsJsonObject().get("id").getAsInt() == ids.get(i).getAsInt()) {
                    list.add(article);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("more", ids != null && from + size < ids.size());
        return AppServer.ok(data);
    }
}
