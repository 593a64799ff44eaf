// Stand-in for the app's server: a micro-live article's live entries (time, text, images, video).
// Seed data/microlive.json keeps each article's entries by article id.
package com.ralrevo.server;

import com.google.gson.JsonElement;

class MicroLiveRoutes implements AppServer.Routes {

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        if (!"/api/microlive/lives".equals(request.path)) {
            return null;
        }
        JsonElement lives = server.data.getAsJsonObject("micro_lives").get(String.valueOf(request.params.get("id")));
        return lives == null ? AppServer.fail("no such micro live") : AppServer.ok(lives);
    }
}
