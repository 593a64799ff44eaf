// Stand-in for the app's server: the audio live (radio) list of a catalogue, by page. Items are the
// stored "radio_live" items, each tagged with its "catid"; "more" tells whether a next page exists.
package com.ralrevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class RadioRoutes implements AppServer.Routes {

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        if (!request.path.equals("/api/radio/list")) {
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
        if (page < 1 || size < 1) {
            return AppServer.fail("bad page");
        }
        JsonArray inCatalog = new JsonArray();
        for (JsonElement item : server.data.getAsJsonArray("radio_live")) {
            if (item.getAsJsonObject().get("catid").getAsString().equals(request.params.get("catid"))) {
                inCatalog.add(item);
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
}
