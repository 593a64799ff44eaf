// Stand-in for the app's server: the launcher's endpoints (config, second-level navigation,
// channel tags, start ads, AFP ads and their clicks, push logs and bindings). See AppServer.
package com.ralrevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class StartRoutes implements AppServer.Routes {

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        JsonObject data = server.data;
        Map<String, String> params = request.params;
        switch (request.path) {
            case "/api/config":
                return AppServer.ok(data.get("config"));
            case "/api/navigate/second": {
                JsonElement children = data.getAsJsonObject("second_nav").get(params.get("catid"));
                return children == null ? AppServer.fail("no second navigation") : AppServer.ok(children);
            }
            case "/api/navigate/tags": {
                JsonObject tags = new JsonObject();
                tags.add("meta", data.get("navigate_tags"));
                return AppServer.ok(tags);
            }
            case "/api/startad": {
                JsonElement ad = data.get("startad");
                return ad == null || ad.isJsonNull() ? AppServer.fail("no start ad") : AppServer.ok(ad);
            }
            case "/ssp/ad": {
                JsonObject model = new JsonObject();
                JsonElement ads = data.getAsJsonObject("ssp_ads").get(params.get("position_id"));
                model.add("adResults", ads == null ? new JsonArray() : ads);
                return model;
            }
            case "/ssp/click": {
                JsonObject clicks = data.getAsJsonObject("ssp_clicks");
                String id = params.get("id");
                clicks.addProperty(id, clicks.has(id) ? clicks.get(id).getAsInt() + 1 : 1);
                return AppServer.ok(null);
            }
            case "/api/push/log/startapp":
                data.getAsJsonArray("push_logs").add(AppServer.toJson(params));
                return AppServer.ok(null);
            case "/api/push/bind":
                data.getAsJsonObject("push_bindings").addProperty(params.get("user_id"), params.get("jpush_id"));
                return AppServer.ok(null);
            case "/api/push/unbind":
                data.getAsJsonObject("push_bindings").remove(params.get("user_id"));
                return AppServer.ok(null);
            default:
                return null;
        }
    }
}
