// Stand-in for the app's server: the interactive campaigns ("ambush") placed on app pages.
// Seed data/push.json. See AppServer.
package com.ralrevo.server;

import com.google.gson.JsonElement;

class PushRoutes implements AppServer.Routes {

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        switch (request.path) {
            case "/api/interact/ambush": {
                JsonElement ambush = server.data.getAsJsonObject("ambush").get(request.params.get("page"));
                return ambush == null ? AppServer.fail("no campaign on this page") : AppServer.ok(ambush);
            }
            default:
                return null;
        }
    }
}
