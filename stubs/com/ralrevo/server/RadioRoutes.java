// Stand-in for the app's server: the audio live (radio) list of a catalogue, by page. Items are the
// stored "radio_live" items, each tagged with its "catid"; "more" tells whether a next page exists.
package com.ralrevo.server;

import com.google.gson.JsonElement;

class RadioRoutes implements AppServer.Routes {

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        if (!request.path.equals("/api/radio/list")) {
            return null;
        }
        return AppServer.catalogPage(server.data.getAsJsonArray("radio_live"), "catid",
                request.params.get("catid"), request.params.get("page"), request.params.get("pagesize"));
    }
}
