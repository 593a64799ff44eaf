// Stand-in for the app's server: paid articles. Stored "goods" (goodsID, articleid, prices and the
// paid text), "purchases" (userid + goodsID) and "members" (userid, is_vip). Nothing the app sends
// adds a purchase or a membership: payment is not rebuilt, so the access answer stays unpaid.
package com.ralrevo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class PayRoutes implements AppServer.Routes {

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        java.util.Map<String, String> p = request.params;
        switch (request.path) {
            case "/api/pay/access": {
                JsonObject goods = goods(server, p.get("goodsID"));
                JsonObject reply = new JsonObject();
                if (goods == null) {
                    reply.addProperty("code", 10001);
                    reply.addProperty("msg", "no such goods");
                    return reply;
                }
                JsonObject android = new JsonObject();
                android.add("price", goods.get("price"));
                android.add("vip_price", goods.get("vip_price"));
                JsonObject info = new JsonObject();
                info.add("android", android);
                JsonObject data = new JsonObject();
                data.addProperty("status", bought(server, p.get("userid"), p.get("goodsID")));
                data.add("goods", info);
                reply.addProperty("code", 10000);
                reply.add("data", data);
                return reply;
            }
            case "/api/pay/content": {
                JsonObject goods = goods(server, p.get("goodsID"));
                if (goods == null || !goods.get("articleid").getAsString().equals(p.get("articleid"))) {
                    return AppServer.fail("no such goods");
                }
                if (!bought(server, p.get("userid"), p.get("goodsID"))) {
                    return AppServer.fail("未购买");
                }
                JsonObject data = new JsonObject();
                data.add("content", goods.get("content"));
                return AppServer.ok(data);
            }
            case "/api/member/info": {
                if (p.get("userid") == null || p.get("userid").isEmpty()) {
                    return AppServer.fail("请先登录");
                }
                boolean vip = false;
                for (JsonElement m : server.data.getAsJsonArray("members")) {
                    JsonObject o = m.getAsJsonObject();
                    vip |= o.get("userid").getAsString().equals(p.get("userid")) && o.get("is_vip").getAsBoolean();
                }
                JsonObject data = new JsonObject();
                data.addProperty("is_vip", vip);
                return AppServer.ok(data);
            }
            default:
                return null;
        }
    }

    private static JsonObject goods(AppServer server, String goodsID) {
        for (JsonElement g : server.data.getAsJsonArray("goods")) {
            if (g.getAsJsonObject().get("goodsID").getAsString().equals(goodsID)) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean bought(AppServer server, String userId, String goodsID) {
        for (JsonElement b : server.data.getAsJsonArray("purchases")) {
            JsonObject o = b.getAsJsonObject();
            if (o.get("userid").getAsString().equals(userId) && o.get("goodsID").getAsString().equals(goodsID)) {
                return true;
            }
        }
        return false;
    }
}
