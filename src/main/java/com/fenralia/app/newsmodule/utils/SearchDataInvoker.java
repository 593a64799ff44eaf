/*
 * Runs the search requests and keeps a local search history. url() builds each request, and get()
 * enqueues it and records the Call. The reply's state flag decides whether Gson maps the whole
 * reply into the requested class. deliver() then hands the result, or null, to a per-request Reply
 * on the main thread, but only while callBack is non-null. destory() clears callBack and cancels
 * the recorded calls. History is a JSON array string in MMKV, kept under a key built from the
 * phone number.
 */
package com.fenralia.app.newsmodule.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.model.HotSearchMsgReciver;
import com.fenralia.app.newsmodule.model.SearchAppResult;
import com.fenralia.app.newsmodule.model.SearchByesItemResult;
import com.fenralia.app.newsmodule.model.SearchByesitem;
import com.fenralia.app.newsmodule.model.SearchHistoryItem;
import com.fenralia.app.newsmodule.model.SearchHotArticleItem;
import com.fenralia.app.newsmodule.model.SearchHotWordItem;
import com.fenralia.app.newsmodule.model.SearchMsgReciver;
import com.fenralia.app.newsmodule.model.SearchNewsItem;
import com.fenralia.app.newsmodule.model.SearchSpiderArticleResult;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback;
import com.lanmelor.model.attentionlist.SearchPublicNumber;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 搜索接口：新闻、应用、作者文章、公众号、热门，结果在主线程回调；搜索历史按手机号存在本机
 */
public class SearchDataInvoker {

    /**
     * One static main-thread handler shared by all instances; every result is posted through it,
     * so callbacks never run on OkHttp threads.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 历史最多保留条数 */
    private static final int HISTORY_MAX = 10;

    /**
     * Not final because destory() clears it. deliver() checks it for every request, including
     * those with their own callback, so constructing with null suppresses every reply.
     */
    private DataInvokeCallBack callBack;
    /**
     * A null phone number becomes an empty string, so all users without a number share the key
     * "search_history_".
     */
    private final String mobile;
    /**
     * Every call made by get() is added here so destory() can cancel it; entries are removed only
     * by destory().
     */
    private final List<Call> calls = new ArrayList<>();

    public interface SearchByesCallback {
        void onSuccess(SearchByesItemResult data);

        void onError();
    }

    public interface SearchSpiderCallback {
        void onSuccess(SearchSpiderArticleResult data);

        void onError();
    }

    /** 新闻与应用一起搜：未搜的一项为 null */
    public interface SearchCallBack {
        void fault();

        void resultData(SearchMsgReciver msg, SearchAppResult data);
    }

    /** 回复的 data 解析成功时收到结果，失败时收到 null */
    private interface Reply<T> {
        void onReply(T data);
    }

    public SearchDataInvoker(DataInvokeCallBack callBack, String mobile) {
        this.callBack = callBack;
        this.mobile = mobile == null ? "" : mobile;
    }

    /**
     * 按类型搜索新闻（type 为空时不限类型）
     */
    public void searchByesList(String keyword, String type, int page, int pageSize, SearchByesCallback callback) {
        Uri.Builder url = url("search/news", keyword, page, pageSize);
        // With a null type the parameter is left out entirely, which removes the type filter.
        if (type != null) {
            url.appendQueryParameter("type", type);
        }
        get(url, SearchByesItemResult.class, data -> {
            if (data == null) {
                callback.onError();
            } else {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 搜索作者文章；spiderUserId 不为空时带回对作者的关注状态
     */
    public void searchArticleListNew(String keyword, String spiderUserId, int page, int pageSize, SearchSpiderCallback callback) {
        Uri.Builder url = url("search/spiderArticle", keyword, page, pageSize);
        if (spiderUserId != null) {
            url.appendQueryParameter("spiderUserId", spiderUserId);
        }
        get(url, SearchSpiderArticleResult.class, data -> {
            if (data == null) {
                callback.onError();
            } else {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 搜索公众号：第 1 页按刷新回调，之后按加载更多
     */
    public void getPublicNumber(String accessToken, int page, int pageSize, String keyword,
                                IGetSpecialNumberTypeCallback<SearchPublicNumber> callback) {
        // A null token is sent as an empty parameter rather than omitted.
        Uri.Builder url = url("search/publicNumber", keyword, page, pageSize)
                .appendQueryParameter("access_token", accessToken == null ? "" : accessToken);
        get(url, SearchPublicNumber.class, data -> {
            // The page number picks the callback pair: page 1 reports as a refresh and later pages
            // as load-more; the second argument is always null.
            if (page == 1) {
                if (data == null) {
                    callback.onRefreshFailed(null);
                } else {
                    callback.onRefreshSuccess(data, null);
                }
            } else if (data == null) {
                callback.onLoadMoreFailed(null);
            } else {
                callback.onLoadMoreSuccess(data, null);
            }
        });
    }

    /**
     * 按关键词搜新闻（catId 不为空时只搜该栏目）和 / 或应用，两项都回来后一起回调
     */
    public void searchNewsAndApp(String keyword, int page, int pageSize, boolean invokeNews, boolean invokeApp,
                                 SearchCallBack callback, String catId) {
        // One-element arrays let the lambdas below write results and counters. They need no
        // locking because deliver() runs every reply on the main thread.
        SearchMsgReciver[] news = new SearchMsgReciver[1];
        SearchAppResult[] apps = new SearchAppResult[1];
        // Counts the replies still expected. With both flags true it starts at 2: the first reply
        // drops it to 1 and returns, and the second drops it to 0 and fires the callback. With
        // both flags false, no request is made and the callback never runs.
        int[] waiting = {(invokeNews ? 1 : 0) + (invokeApp ? 1 : 0)};
        boolean[] failed = {false};
        Runnable done = () -> {
            if (--waiting[0] > 0) {
                return;
            }
            // If either request failed, fault() is called once, after both replies are in; partial
            // results are then discarded.
            if (failed[0]) {
                callback.fault();
            } else {
                callback.resultData(news[0], apps[0]);
            }
        };
        if (invokeNews) {
            Uri.Builder url = url("search/news", keyword, page, pageSize);
            if (catId != null) {
                url.appendQueryParameter("catId", catId);
            }
            get(url, SearchByesItemResult.class, data -> {
                // The OR keeps the failure set even when the other reply succeeds later.
                failed[0] |= data == null;
                if (data != null) {
                    news[0] = toNews(data);
                }
                done.run();
            });
        }
        if (invokeApp) {
            get(url("search/app", keyword, page, pageSize), SearchAppResult.class, data -> {
                failed[0] |= data == null;
                // Stored even when null; in that case the failed flag already routes the result to
                // fault().
                apps[0] = data;
                done.run();
            });
        }
    }

    /**
     * Turns each meta entry of a news search reply into a SearchNewsItem: an ArticleItem with the
     * fields copied across, plus an empty CatalogItem. orginDataObject is the item re-serialized
     * by Gson; if that JSON cannot be parsed, the error is logged and the field stays unset.
     */
    private static SearchMsgReciver toNews(SearchByesItemResult data) {
        SearchMsgReciver msg = new SearchMsgReciver();
        msg.more = data.haveMore();
        for (SearchByesitem item : data.data.getMeta()) {
            ArticleItem article = new ArticleItem();
            article.setType(item.type);
            article.setTitle(item.title);
            article.setUrl(item.url);
            article.setLogo(item.logo);
            article.setId(item.docId);
            article.setCatalogId(item.catalogId);
            try {
                article.orginDataObject = new JSONObject(new Gson().toJson(item));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SearchNewsItem newsItem = new SearchNewsItem();
            newsItem.articleItem = article;
            newsItem.catalogItem = new CatalogItem();
            msg.searchNewsItems.add(newsItem);
        }
        return msg;
    }

    /**
     * 热门文章与热词，经 DataInvokeCallBack 回调 HotSearchMsgReciver
     *
     * @param catId 只取该栏目的热门文章，-1 为全部
     */
    public void getSearchHot(int catId) {
        // Builds its URL directly because the hot list takes no keyword or paging parameters.
        Uri.Builder url = Uri.parse(DataInvokeUtil.ServerURL + "search/hot").buildUpon()
                .appendQueryParameter("catId", String.valueOf(catId));
        get(url, JsonObject.class, data -> {
            if (data == null) {
                // Unlike the other searches, this one reports through the constructor's
                // DataInvokeCallBack, with a null fault argument.
                callBack.fault(null);
                return;
            }
            HotSearchMsgReciver msg = new HotSearchMsgReciver();
            JsonObject hot = data.getAsJsonObject("data");
            for (JsonElement article : hot.getAsJsonArray("hotArticles")) {
                SearchHotArticleItem item = new SearchHotArticleItem();
                // Each article is mapped by Gson, and its raw JSON is also kept as orginDataObject
                // for later use.
                item.articleItem = new Gson().fromJson(article, ArticleItem.class);
                try {
                    item.articleItem.orginDataObject = new JSONObject(article.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                item.catalogItem = new CatalogItem();
                msg.hotArticles.add(item);
            }
            for (JsonElement word : hot.getAsJsonArray("hotWords")) {
                msg.hotwordes.add(new SearchHotWordItem(word.getAsString()));
            }
            callBack.success(msg);
        });
    }

    /** 本机搜索历史，先存的在前 */
    public List<SearchHistoryItem> getSearchHistory() {
        List<SearchHistoryItem> list = new ArrayList<>();
        for (String word : readHistory()) {
            list.add(new SearchHistoryItem(word));
        }
        return list;
    }

    public void clearSearchHistory() {
        // Writes an empty array rather than removing the key; readHistory() then returns an empty
        // list.
        MMKV.defaultMMKV().putString(historyKey(), "[]");
    }

    /**
     * 记入搜索历史：同一词只留一条，最新的放最后
     */
    public void saveSeachData(String keyword) {
        // Removes an existing copy, appends the word, then trims from the oldest end. For example,
        // with history [a, b, c], saving b gives [a, c, b]. With ten entries, a new word makes
        // eleven and index 0, the oldest, is dropped.
        List<String> words = readHistory();
        words.remove(keyword);
        words.add(keyword);
        while (words.size() > HISTORY_MAX) {
            words.remove(0);
        }
        MMKV.defaultMMKV().putString(historyKey(), new JSONArray(words).toString());
    }

    /**
     * A missing key reads as "[]". On malformed data the error is logged and whatever was read
     * before the failure is returned, which is an empty list when the string is not an array.
     */
    private List<String> readHistory() {
        List<String> words = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(MMKV.defaultMMKV().getString(historyKey(), "[]"));
            for (int i = 0; i < array.length(); i++) {
                words.add(array.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return words;
    }

    private String historyKey() {
        return "search_history_" + mobile;
    }

    /**
     * appendQueryParameter encodes each value, so keywords with spaces or non-ASCII text are sent
     * intact.
     */
    private static Uri.Builder url(String path, String keyword, int page, int pageSize) {
        return Uri.parse(DataInvokeUtil.ServerURL + path).buildUpon()
                .appendQueryParameter("keyword", keyword)
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("pageSize", String.valueOf(pageSize));
    }

    private <T> void get(Uri.Builder url, Class<T> type, Reply<T> reply) {
        Call call = DataInvokeUtil.getClient().newCall(new Request.Builder().url(url.build().toString()).build());
        // Recorded before enqueueing so that a destory() call made at any later point can cancel
        // it.
        calls.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null, reply);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                T data = null;
                try {
                    JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    // A missing state member makes get() return null. The resulting
                    // NullPointerException, like a non-object body or a Gson mapping error, is a
                    // RuntimeException caught below, and null is delivered.
                    if (json.get("state").getAsBoolean()) {
                        // The whole reply, not only its data member, is mapped into the target
                        // class.
                        data = new Gson().fromJson(json, type);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                deliver(data, reply);
            }
        });
    }

    /**
     * callBack is checked when the posted task runs, not when the reply arrives, so replies that
     * land after destory() are dropped.
     */
    private <T> void deliver(T data, Reply<T> reply) {
        mainHandler.post(() -> {
            if (callBack != null) {
                reply.onReply(data);
            }
        });
    }

    /** 页面销毁：取消进行中的请求，不再回调 */
    public void destory() {
        // Clearing callBack first means replies already posted to the handler are dropped, as are
        // the onFailure callbacks that cancellation triggers.
        callBack = null;
        for (Call call : calls) {
            call.cancel();
        }
        calls.clear();
    }
}
