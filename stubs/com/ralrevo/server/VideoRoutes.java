// Stand-in for the app's server: the short-video endpoints (catalogue detail, a catalogue's
// videos by page). Seed data/video.json: "cms_catalogs" and "videos", each video tagged with its
// "catalog_id". See AppServer.
package com.ralrevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class VideoRoutes implements AppServer.Routes {

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        switch (request.path) {
            case "/api/cms/catalog":
                for (JsonElement catalog : server.data.getAsJsonArray("cms_catalogs")) {
                    if (catalog.getAsJsonObject().get("id").getAsString().equals(request.params.get("id"))) {
                        return AppServer.ok(catalog);
                    }
                }
                return AppServer.fail("no such catalogue");
            case "/api/ugc/videolist": {
                int page;
                int size;
                try {
                    page = Integer.parseInt(request.params.get("page"));
                    size = Integer.parseInt(request.params.get("page_size"));
                } catch (NumberFormatException e) {
                    return AppServer.fail("bad page");
                }
                if (page < 1 || size < 1) {
                    return AppServer.fail("bad page");
                }
                JsonArray inCatalog = new JsonArray();
                for (JsonElement video : server.data.getAsJsonArray("videos")) {
                    if (video.getAsJsonObject().get("catalog_id").getAsString().equals(request.params.get("catalog_id"))) {
                        inCatalog.add(video);
                    }
                }
                JsonArray list = new JsonArray();
                int from = (page - 1) * size;
                for (int i = from; i < Math.min(from + size, inCatalog.size()); i++) {
                    list.add(inCatalog.get(i));
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                data.addProperty("more", from + size < inCatalog.size());
                return AppServer.ok(data);
            }
            default:
                return null;
        }
    }
}
