// Stand-in for the app's server: the short-video endpoints (catalogue detail, a catalogue's
// videos by page). Seed data/video.json: "cms_catalogs" and "videos", each video tagged with its
// "catalog_id". See AppServer.
package com.ralrevo.server;

import com.google.gson.JsonElement;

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
            case "/api/ugc/videolist":
                return AppServer.catalogPage(server.data.getAsJsonArray("videos"), "catalog_id",
                        request.params.get("catalog_id"), request.params.get("page"), request.params.get("page_size"));
            default:
                return null;
        }
    }
}
