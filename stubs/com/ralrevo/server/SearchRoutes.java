// Stand-in for the app's server: search. Finds by the keyword sent, page by page, among the
// stored news articles (all, or one type / catalogue), the articles of followable authors, the
// community's public accounts and users ("spider_users"), the service apps ("search_apps") and
// the politics questions ("politics_questions"); hot articles are the most read, hot words the most searched ("search_words": word -> count).
package com.ralrevo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SearchRoutes implements AppServer.Routes {

    private static final int HOT_ARTICLES = 5;
    private static final int HOT_WORDS = 8;

    @Override
    public JsonElement reply(AppServer server, AppServer.Request request) {
        if (!request.path.startsWith("/api/search/")) {
            return null;
        }
        Map<String, String> params = request.params;
        String keyword = params.getOrDefault("keyword", "");
        List<JsonElement> found = new ArrayList<>();
        if ("1".equals(params.get("page")) && !keyword.isEmpty()) {
            count(server, keyword);
        }
        switch (request.path) {
            case "/api/search/hot":
                return AppServer.ok(hot(server, params.getOrDefault("catId", "-1")));
            case "/api/search/news":
                for (JsonElement element : server.data.getAsJsonArray("articles")) {
                    JsonObject article = element.getAsJsonObject();
                    if (matches(article, keyword, "title", "content")
                            && same(article, "type", params.get("type")) && same(article, "catid", params.get("catId"))) {
                        found.add(newsItem(article));
                    }
                }
                break;
            case "/api/search/spiderArticle":
                JsonArray followed = follows(server, params.get("spiderUserId"));
                for (JsonElement element : server.data.getAsJsonArray("articles")) {
                    JsonObject article = element.getAsJsonObject();
                    if (article.has("spider_user") && matches(article, keyword, "title", "content")) {
                        JsonObject item = newsItem(article);
                        item.add("id", article.get("id"));
                        JsonObject author = article.getAsJsonObject("spider_user").deepCopy();
                        author.addProperty("attention", followed.contains(author.get("userId")));
                        item.add("spiderInfo", author);
                        found.add(item);
                    }
                }
                break;
            case "/api/search/publicNumber":
                JsonArray mine = follows(server, SpiderRoutes.userField(server.data, "userid", userOfToken(server, params.get("access_token")), "spider_userid"));
                for (JsonElement element : server.data.getAsJsonArray("spider_users")) {
                    JsonObject user = element.getAsJsonObject();
                    if (matches(user, keyword, "userName", "userNickName", "description")) {
                        JsonObject item = user.deepCopy();
                        item.addProperty("fansNumber_format", user.get("fansNumber").getAsString());
                        item.addProperty("isFollowed", mine.contains(user.get("userId")));
                        found.add(item);
                    }
                }
                break;
            case "/api/search/politics": {
                JsonArray questions = new JsonArray();
                for (JsonElement element : server.data.getAsJsonArray("politics_questions")) {
                    if (matches(element.getAsJsonObject(), keyword, "title", "content")) {
                        questions.add(element);
                    }
                }
                return AppServer.ok(questions);
            }
            case "/api/search/app":
                for (JsonElement element : server.data.getAsJsonArray("search_apps")) {
                    if (matches(element.getAsJsonObject(), keyword, "name")) {
                        found.add(element);
                    }
                }
                break;
            case "/api/search/user": {
                // 圈子的用户搜索：JSON 体 keyWords、pageNumber、pageSize、userId
                JsonObject body = JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8)).getAsJsonObject();
                String words = body.has("keyWords") ? body.get("keyWords").getAsString() : "";
                JsonArray mineUsers = follows(server, body.has("userId") ? SpiderRoutes.userField(server.data, "userid", body.get("userId").getAsString(), "spider_userid") : null);
                for (JsonElement element : server.data.getAsJsonArray("spider_users")) {
                    JsonObject user = element.getAsJsonObject();
                    if (matches(user, words, "userName", "userNickName")) {
                        JsonObject item = new JsonObject();
                        item.add("avatar", user.get("userImage"));
                        item.add("nickName", user.get("userNickName"));
                        item.add("fansCount", user.get("fansNumber"));
                        item.addProperty("isAttention", mineUsers.contains(user.get("userId")));
                        JsonObject author = new JsonObject();
                        author.add("authorId", user.get("userId"));
                        item.add("authorInfo", author);
                        found.add(item);
                    }
                }
                params.put("page", body.has("pageNumber") ? body.get("pageNumber").getAsString() : "1");
                params.put("pageSize", body.has("pageSize") ? body.get("pageSize").getAsString() : "10");
                JsonObject page = page(found, params);
                JsonObject data = new JsonObject();
                data.add("pageRecords", page.get("meta"));
                data.add("hasNextPage", page.get("more"));
                return AppServer.ok(data);
            }
            default:
                return null;
        }
        return AppServer.ok(page(found, params));
    }

    /** {"meta": [the page's items], "more": whether later pages have items} */
    static JsonObject page(List<JsonElement> found, Map<String, String> params) {
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(params.getOrDefault("pageSize", "10")));
        JsonArray meta = new JsonArray();
        int end = Math.min(found.size(), page * size);
        for (int i = (page - 1) * size; i < end; i++) {
            meta.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("meta", meta);
        data.addProperty("more", end < found.size());
        return data;
    }

    private static boolean matches(JsonObject item, String keyword, String... fields) {
        for (String field : fields) {
            if (item.has(field) && item.get(field).isJsonPrimitive() && item.get(field).getAsString().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static boolean same(JsonObject item, String field, String wanted) {
        return wanted == null || item.has(field) && item.get(field).getAsString().equals(wanted);
    }

    private static JsonObject newsItem(JsonObject article) {
        JsonObject item = new JsonObject();
        item.add("docId", article.get("id"));
        item.add("catalogId", article.get("catid"));
        for (String field : new String[]{"type", "title", "url", "logo", "publishdate_format"}) {
            if (article.has(field)) {
                item.add(field, article.get(field));
            }
        }
        return item;
    }

    /** Each first-page search counts its keyword; the most searched become the hot words. */
    private static void count(AppServer server, String keyword) {
        if (!server.data.has("search_words")) {
            server.data.add("search_words", new JsonObject());
        }
        JsonObject words = server.data.getAsJsonObject("search_words");
        words.addProperty(keyword, words.has(keyword) ? words.get(keyword).getAsInt() + 1 : 1);
    }

    /** The most read articles (of one catalogue, or all for -1) and the most searched words. */
    private static JsonObject hot(AppServer server, String catId) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            if ("-1".equals(catId) || same(article, "catid", catId)) {
                articles.add(article);
            }
        }
        articles.sort((a, b) -> views(b) - views(a));
        JsonArray hotArticles = new JsonArray();
        articles.stream().limit(HOT_ARTICLES).forEach(hotArticles::add);
        List<java.util.Map.Entry<String, JsonElement>> words = new ArrayList<>(
                server.data.has("search_words") ? server.data.getAsJsonObject("search_words").entrySet() : new java.util.HashSet<>());
        words.sort((a, b) -> b.getValue().getAsInt() - a.getValue().getAsInt());
        JsonArray hotWords = new JsonArray();
        words.stream().limit(HOT_WORDS).forEach(word -> hotWords.add(word.getKey()));
        JsonObject hot = new JsonObject();
        hot.add("hotArticles", hotArticles);
        hot.add("hotWords", hotWords);
        return hot;
    }

    private static int views(JsonObject article) {
        return article.has("viewCount") ? article.get("viewCount").getAsInt() : 0;
    }

    /** The authors that a user (by spider_userid) follows (SpiderRoutes keeps them). */
    static JsonArray follows(AppServer server, String uid) {
        JsonObject follows = server.data.has("spider_follows") ? server.data.getAsJsonObject("spider_follows") : new JsonObject();
        return uid != null && follows.has(uid) ? follows.getAsJsonArray(uid) : new JsonArray();
    }

    private static String userOfToken(AppServer server, String token) {
        if (token == null || token.isEmpty() || !server.data.has("users")) {
            return null;
        }
        for (JsonElement element : server.data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.has("token") && token.equals(user.get("token").getAsString())) {
                return user.get("userid").getAsString();
            }
        }
        return null;
    }
}
