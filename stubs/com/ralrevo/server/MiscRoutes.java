// Stand-in for the app's server: politics (the question objects per catalogue, questions asked,
// scores given to questions) and an author's posts, by page. Seed data/politics.json.
package com.ralrevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class MiscRoutes implements AppServer.Routes {

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        JsonArray authors = server.data.getAsJsonArray("politics_authors");
        JsonArray questions = server.data.getAsJsonArray("politics_questions");
        switch (request.path) {
            case "/api/politics/authors": {
                JsonArray list = new JsonArray();
                for (JsonElement author : authors) {
                    if (author.getAsJsonObject().get("catid").getAsString().equals(request.params.get("catid"))) {
                        list.add(author);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return AppServer.ok(data);
            }
            case "/api/politics/ask": {
                String platid = request.params.get("platid");
                String title = request.params.get("title");
                String content = request.params.get("content");
                if (find(authors, "authorId", platid) == null) {
                    return AppServer.fail("问政对象不存在");
                }
                if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
                    return AppServer.fail("标题和内容不能为空");
                }
                JsonObject question = new JsonObject();
                question.addProperty("id", "q" + (questions.size() + 1));
                question.addProperty("catid", request.params.get("catid"));
                question.addProperty("platid", platid);
                question.addProperty("title", title);
                question.addProperty("content", content);
                question.addProperty("user_id", request.params.get("user_id"));
                question.add("scores", new JsonArray());
                questions.add(question);
                JsonObject data = new JsonObject();
                data.addProperty("id", question.get("id").getAsString());
                return AppServer.ok(data);
            }
            case "/api/politics/mark": {
                JsonObject question = find(questions, "id", request.params.get("id"));
                int score;
                try {
                    score = Integer.parseInt(request.params.get("score"));
                } catch (NumberFormatException e) {
                    return AppServer.fail("bad score");
                }
                if (question == null) {
                    return AppServer.fail("问政不存在");
                }
                if (score < 1 || score > 5) {
                    return AppServer.fail("bad score");
                }
                JsonArray scores = question.getAsJsonArray("scores");
                scores.add(score);
                int sum = 0;
                for (JsonElement s : scores) {
                    sum += s.getAsInt();
                }
                JsonObject data = new JsonObject();
                data.addProperty("count", scores.size());
                data.addProperty("average", (double) sum / scores.size());
                return AppServer.ok(data);
            }
            case "/api/lanmelor/dynamics": {
                JsonArray all = new JsonArray();
                for (JsonElement post : server.data.getAsJsonArray("author_dynamics")) {
                    if (post.getAsJsonObject().get("userId").getAsString().equals(request.params.get("author_id"))) {
                        all.add(post);
                    }
                }
                int page;
                int size;
                try {
                    page = Integer.parseInt(request.params.getOrDefault("page", "1"));
                    size = Integer.parseInt(request.params.getOrDefault("pagesize", "10"));
                } catch (NumberFormatException e) {
                    return AppServer.fail("bad page");
                }
                JsonArray list = new JsonArray();
                for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) {
                    list.add(all.get(i));
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                data.addProperty("total", all.size());
                return AppServer.ok(data);
            }
            default:
                return null;
        }
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }
}
