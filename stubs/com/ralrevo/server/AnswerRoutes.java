// Stand-in for the app's server: the Q&A endpoints (question list with keyword search and paging,
// question detail with view count, answers per question, follow a question, post a question or an
// answer, complaints). Seed data/answer.json: "questions" and "answer_replies".
package com.ralrevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AnswerRoutes implements AppServer.Routes {

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        if (!request.path.startsWith("/api/answer/") && !request.path.equals("/api/report/add")) {
            return null;
        }
        JsonArray questions = server.data.getAsJsonArray("questions");
        JsonArray replies = server.data.getAsJsonArray("answer_replies");
        if (!server.data.has("answer_concerns")) {
            server.data.add("answer_concerns", new JsonObject());
        }
        JsonObject concerns = server.data.getAsJsonObject("answer_concerns");
        String userId = request.params.getOrDefault("userId", "");
        switch (request.path) {
            case "/api/answer/question/list": {
                String keyword = request.params.getOrDefault("keyword", "");
                int page = intParam(request, "page");
                int perPage = intParam(request, "perPage");
                if (page < 1 || perPage < 1) {
                    return AppServer.fail("bad page");
                }
                JsonArray found = new JsonArray();
                for (JsonElement q : questions) {
                    if (q.getAsJsonObject().get("title").getAsString().contains(keyword)) {
                        found.add(q);
                    }
                }
                JsonArray meta = new JsonArray();
                int from = (page - 1) * perPage;
                for (int i = from; i < Math.min(from + perPage, found.size()); i++) {
                    meta.add(question(found.get(i).getAsJsonObject(), replies, concerns, userId, true));
                }
                return meta(meta);
            }
            case "/api/answer/question/detail": {
                JsonObject q = byId(questions, request.params.get("id"));
                if (q == null) {
                    return AppServer.fail("no such question");
                }
                q.addProperty("hitCount", q.get("hitCount").getAsInt() + 1);
                return AppServer.ok(question(q, replies, concerns, userId, false));
            }
            case "/api/answer/reply/list": {
                String id = request.params.get("interactionId");
                int page = intParam(request, "page");
                int perPage = intParam(request, "perPage");
                if (page < 1 || perPage < 1) {
                    return AppServer.fail("bad page");
                }
                JsonArray found = new JsonArray();
                for (JsonElement r : replies) {
                    if (r.getAsJsonObject().get("interactionId").getAsString().equals(id)) {
                        found.add(r);
                    }
                }
                JsonArray meta = new JsonArray();
                int from = (page - 1) * perPage;
                for (int i = from; i < Math.min(from + perPage, found.size()); i++) {
                    meta.add(found.get(i));
                }
                return meta(meta);
            }
            case "/api/answer/reply/detail": {
                JsonObject r = byId(replies, request.params.get("id"));
                return r == null ? AppServer.fail("no such answer") : AppServer.ok(r);
            }
            case "/api/answer/concern": {
                String id = request.params.get("interactionId");
                if (userId.isEmpty() || byId(questions, id) == null) {
                    return AppServer.fail("no user or question");
                }
                if (!concerns.has(userId)) {
                    concerns.add(userId, new JsonArray());
                }
                JsonArray mine = concerns.getAsJsonArray(userId);
                boolean had = mine.remove(new com.google.gson.JsonPrimitive(Integer.parseInt(id)));
                if (!had) {
                    mine.add(Integer.parseInt(id));
                }
                JsonObject data = new JsonObject();
                data.addProperty("isConcern", !had);
                return AppServer.ok(data);
            }
            case "/api/answer/question/add":
            case "/api/answer/reply/add": {
                if (userId.isEmpty()) {
                    return AppServer.fail("not logged in");
                }
                boolean isQuestion = request.path.endsWith("question/add");
                JsonArray into = isQuestion ? questions : replies;
                int id = 1;
                for (JsonElement e : into) {
                    id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.addProperty("userId", userId);
                item.addProperty("textContent", request.params.getOrDefault("content", ""));
                if (isQuestion) {
                    item.addProperty("title", request.params.getOrDefault("title", ""));
                    item.addProperty("hitCount", 0);
                    into.add(item);
                } else {
                    if (byId(questions, request.params.get("interactionId")) == null) {
                        return AppServer.fail("no such question");
                    }
                    item.addProperty("interactionId", Integer.parseInt(request.params.get("interactionId")));
                    item.addProperty("firstMaterial", "text");
                    into.add(item);
                }
                return AppServer.ok(item);
            }
            case "/api/report/add": {
                if (!server.data.has("reports")) {
                    server.data.add("reports", new JsonArray());
                }
                server.data.getAsJsonArray("reports").add(AppServer.toJson(request.params));
                return AppServer.ok(null);
            }
            default:
                return null;
        }
    }

    private static int intParam(AppServer.Request request, String name) {
        try {
            return Integer.parseInt(request.params.get(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject byId(JsonArray items, String id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 问题及其计数；列表行带最新一条回答 */
    private static JsonObject question(JsonObject q, JsonArray replies, JsonObject concerns, String userId, boolean withHot) {
        JsonObject row = q.deepCopy();
        int count = 0;
        JsonObject hot = null;
        for (JsonElement r : replies) {
            if (r.getAsJsonObject().get("interactionId").getAsInt() == q.get("id").getAsInt()) {
                count++;
                hot = r.getAsJsonObject();
            }
        }
        int concernCount = 0;
        for (String user : concerns.keySet()) {
            if (concerns.getAsJsonArray(user).contains(q.get("id"))) {
                concernCount++;
            }
        }
        row.addProperty("isConcern", concerns.has(userId) && concerns.getAsJsonArray(userId).contains(q.get("id")));
        row.addProperty("replayNumber_format", String.valueOf(count));
        row.addProperty("concernNumber_format", String.valueOf(concernCount));
        row.addProperty("hitCount_format", q.get("hitCount").getAsString());
        if (withHot && hot != null) {
            row.add("hotInteractionreply", hot);
        }
        return row;
    }

    private static JsonObject meta(JsonArray meta) {
        JsonObject data = new JsonObject();
        data.add("meta", meta);
        return AppServer.ok(data);
    }
}
