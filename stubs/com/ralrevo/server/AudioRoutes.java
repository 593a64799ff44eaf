// Stand-in for the app's server: the writing assistant's audio libraries (general and VMS), listed
// by page. The audio files themselves are served from data/audio/. See AppServer.
package com.ralrevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AudioRoutes implements AppServer.Routes {

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        String library;
        switch (request.path) {
            case "/api/audio/library":
                library = "audio_library";
                break;
            case "/api/audio/vms_library":
                library = "vms_audio_library";
                break;
            default:
                return null;
        }
        JsonArray all = server.data.getAsJsonArray(library);
        int page = Math.max(1, Integer.parseInt(request.params.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(request.params.getOrDefault("pagesize", "10")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", all.size());
        return AppServer.ok(data);
    }
}
