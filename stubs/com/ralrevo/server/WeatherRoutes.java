// Stand-in for the app's server: weather. The city nearest the sent coordinates gives today's
// weather and its detail page address. Seed data/weather.json.
package com.ralrevo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class WeatherRoutes implements AppServer.Routes {

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        switch (request.path) {
            case "/api/weather": {
                double lat;
                double lng;
                try {
                    lat = Double.parseDouble(request.params.get("lat"));
                    lng = Double.parseDouble(request.params.get("lng"));
                } catch (RuntimeException e) {
                    return AppServer.fail("缺少坐标");
                }
                JsonObject nearest = null;
                double best = Double.MAX_VALUE;
                for (JsonElement e : server.data.getAsJsonArray("weather_cities")) {
                    JsonObject city = e.getAsJsonObject();
                    double d = Math.pow(city.get("lat").getAsDouble() - lat, 2) + Math.pow(city.get("lng").getAsDouble() - lng, 2);
                    if (d < best) {
                        best = d;
                        nearest = city;
                    }
                }
                if (nearest == null) {
                    return AppServer.fail("无天气数据");
                }
                JsonObject today = new JsonObject();
                for (String key : new String[]{"path", "weather", "temperature", "weather_icon"}) {
                    today.add(key, nearest.get(key));
                }
                JsonObject data = new JsonObject();
                data.add("today", today);
                data.add("xz_weather", nearest.get("xz_weather"));
                return AppServer.ok(data);
            }
            case "/api/weather/page":
                for (JsonElement e : server.data.getAsJsonArray("weather_cities")) {
                    if (e.getAsJsonObject().get("code").getAsString().equals(request.params.get("code"))) {
                        return AppServer.ok(e);
                    }
                }
                return AppServer.fail("无天气数据");
            default:
                return null;
        }
    }
}
