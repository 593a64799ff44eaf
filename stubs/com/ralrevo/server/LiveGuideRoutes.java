// Stand-in for the app's server: the live programme guide. Channels of a live catalogue, and one
// channel's programmes for a date, built from its daily schedule (times and names repeat every
// day; a programme ends when the next starts). Ended programmes marked "replay" carry a replay
// address. Seed data/liveguide.json.
package com.ralrevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class LiveGuideRoutes implements AppServer.Routes {

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        switch (request.path) {
            case "/api/live/channels": {
                JsonArray list = new JsonArray();
                for (JsonElement channel : server.data.getAsJsonArray("live_channels")) {
                    if (channel.getAsJsonObject().get("catid").getAsString().equals(request.params.get("catid"))) {
                        list.add(channel);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return AppServer.ok(data);
            }
            case "/api/live/programs": {
                String id = request.params.get("id");
                String date = request.params.get("date");
                JsonObject channel = null;
                for (JsonElement c : server.data.getAsJsonArray("live_channels")) {
                    if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
                        channel = c.getAsJsonObject();
                    }
                }
                if (channel == null) {
                    return AppServer.fail("频道不存在");
                }
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                day.setLenient(false);
                SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Calendar next = Calendar.getInstance();
                try {
                    next.setTime(day.parse(date == null ? "" : date));
                } catch (ParseException e) {
                    return AppServer.fail("bad date");
                }
                next.add(Calendar.DATE, 1);
                String nextDay = time.format(next.getTime());
                JsonArray schedule = server.data.getAsJsonObject("live_schedules").getAsJsonArray(id);
                JsonArray programs = new JsonArray();
                long now = System.currentTimeMillis();
                for (int i = 0; schedule != null && i < schedule.size(); i++) {
                    JsonObject slot = schedule.get(i).getAsJsonObject();
                    String start = date + " " + slot.get("time").getAsString() + ":00";
                    String end = i + 1 < schedule.size()
                            ? date + " " + schedule.get(i + 1).getAsJsonObject().get("time").getAsString() + ":00" : nextDay;
                    JsonObject program = new JsonObject();
                    program.addProperty("name", slot.get("name").getAsString());
                    program.addProperty("starttime", start);
                    program.addProperty("endtime", end);
                    try {
                        if (slot.get("replay").getAsBoolean() && time.parse(end).getTime() <= now) {
                            program.addProperty("playurl", channel.get("url").getAsString() + "?start=" + start.replace(' ', 'T'));
                        }
                    } catch (ParseException e) {
                        return AppServer.fail("bad schedule");
                    }
                    programs.add(program);
                }
                JsonObject day1 = new JsonObject();
                day1.addProperty("date", date);
                day1.add("program", programs);
                JsonArray list = new JsonArray();
                list.add(day1);
                JsonObject data = new JsonObject();
                data.add("list", list);
                return AppServer.ok(data);
            }
        }
        return null;
    }
}
