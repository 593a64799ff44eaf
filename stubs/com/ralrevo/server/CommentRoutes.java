// Stand-in for the app's server: comments and replies on articles (stored "comments", a reply has
// the id of its main comment in "parentid"), deleting one's own comment, and the like state of an
// article per user (stored "supports").
package com.ralrevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class CommentRoutes implements AppServer.Routes {

    private static final int PAGE_SIZE = 10;

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        JsonArray comments = server.data.getAsJsonArray("comments");
        java.util.Map<String, String> p = request.params;
        switch (request.path) {
            case "/api/comment/list":
                return page(comments, "articleid", p.get("articleid"), "0", p.get("page"));
            case "/api/comment/replylist":
            case "/api/comment/community/replylist":
                return page(comments, null, null, p.get("commentid"), p.get("page"));
            case "/api/comment/add": {
                String content = p.get("content");
                if (isEmpty(p.get("userid")) || isEmpty(content) || isEmpty(p.get("articleid"))) {
                    return AppServer.fail("请先登录并填写内容");
                }
                long id = 1;
                for (JsonElement c : comments) {
                    id = Math.max(id, c.getAsJsonObject().get("commentid").getAsLong() + 1);
                }
                JsonObject c = new JsonObject();
                c.addProperty("commentid", id);
                c.addProperty("articleid", p.get("articleid"));
                c.addProperty("parentid", isEmpty(p.get("parentid")) ? "0" : p.get("parentid"));
                c.addProperty("userid", p.get("userid"));
                c.addProperty("nickname", p.getOrDefault("nickname", ""));
                c.addProperty("toNickname", p.getOrDefault("toNickname", ""));
                c.addProperty("content", content);
                c.addProperty("time", System.currentTimeMillis() / 1000);
                comments.add(c);
                return AppServer.ok(c);
            }
            case "/api/comment/delete": {
                for (int i = 0; i < comments.size(); i++) {
                    JsonObject c = comments.get(i).getAsJsonObject();
                    if (c.get("commentid").getAsString().equals(p.get("commentid"))) {
                        if (!c.get("userid").getAsString().equals(p.get("userid"))) {
                            return AppServer.fail("只能删除自己的评论");
                        }
                        String id = c.get("commentid").getAsString();
                        for (int j = comments.size() - 1; j >= 0; j--) {
                            JsonObject o = comments.get(j).getAsJsonObject();
                            if (o.get("commentid").getAsString().equals(id) || o.get("parentid").getAsString().equals(id)) {
                                comments.remove(j);
                            }
                        }
                        return AppServer.ok(null);
                    }
                }
                return AppServer.fail("no such comment");
            }
            case "/api/article/support": {
                int support = 0;
                for (JsonElement s : server.data.getAsJsonArray("supports")) {
                    JsonObject o = s.getAsJsonObject();
                    if (o.get("id").getAsString().equals(p.get("id")) && o.get("userid").getAsString().equals(p.get("userid"))) {
                        support = 1;
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("isSupport", support);
                return AppServer.ok(data);
            }
            default:
                return null;
        }
    }

    /** One page of the comments whose parentid matches (main comments: also of the article). */
    private static JsonElement page(JsonArray comments, String key, String value, String parentid, String pageParam) {
        int page;
        try {
            page = Integer.parseInt(pageParam);
        } catch (NumberFormatException e) {
            return AppServer.fail("bad page");
        }
        if (page < 1) {
            return AppServer.fail("bad page");
        }
        JsonArray all = new JsonArray();
        for (JsonElement c : comments) {
            JsonObject o = c.getAsJsonObject();
            if (o.get("parentid").getAsString().equals(parentid) && (key == null || o.get(key).getAsString().equals(value))) {
                JsonObject row = o.deepCopy();
                JsonArray replays = new JsonArray();
                for (JsonElement r : comments) {
                    if (r.getAsJsonObject().get("parentid").getAsString().equals(o.get("commentid").getAsString())) {
                        replays.add(r);
                    }
                }
                row.addProperty("replyCount", replays.size());
                if (key != null) {
                    row.add("replays", replays);
                }
                all.add(row);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, all.size()); i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("page", page);
        data.addProperty("total", all.size());
        data.addProperty("pages", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        data.add("list", list);
        return AppServer.ok(data);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
