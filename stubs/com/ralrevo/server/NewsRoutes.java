// Stand-in for the app's server: the news endpoints (article list per catalogue and page, with the
// catalogue's "float_buttons" on its first page; article detail). Articles are the stored
// "articles" items, each tagged with its "catid".
package com.ralrevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class NewsRoutes implements AppServer.Routes {

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        JsonArray articles = server.data.getAsJsonArray("articles");
        switch (request.path) {
            case "/api/article/list": {
                String catid = request.params.get("catid");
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
                for (JsonElement article : articles) {
                    if (article.getAsJsonObject().get("catid").getAsString().equals(catid)) {
                        inCatalog.add(article);
                    }
                }
                JsonArray list = new JsonArray();
                int from = (page - 1) * size;
                for (int i = from; i < Math.min(from + size, inCatalog.size()); i++) {
                    JsonObject row = inCatalog.get(i).getAsJsonObject().deepCopy();
                    row.remove("content");
                    list.add(row);
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                if (page == 1) {
                    data.add("component", ComponentRoutes.componentsOf(server, catid));
                    data.add("float_button", server.data.getAsJsonObject("float_buttons").get(catid));
                }
                data.addProperty("more", from + size < inCatalog.size());
                return AppServer.ok(data);
            }
            case "/api/article/detail": {
                String id = request.params.get("id");
                for (JsonElement article : articles) {
                    if (article.getAsJsonObject().get("id").getAsString().equals(id)) {
                        return AppServer.ok(article);
                    }
                }
                return AppServer.fail("no such article");
            }
            default:
                return null;
        }
    }
}
