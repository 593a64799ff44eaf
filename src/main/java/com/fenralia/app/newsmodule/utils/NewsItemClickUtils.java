/*
 * Opens an article from a list and records reading history. The four-argument OpenItemNewsHandle
 * picks the detail screen by type and passes type, article and catalog as extras, and the longer
 * overloads delegate to it. addHistory keeps a JSON array of Gson-serialized articles under list
 * in the read_history preferences.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.activity.NewsDetailActivity;
import com.fenralia.app.newsmodule.activity.microlive.x.XMLDetailActivity;

/**
 * 列表中的文章点击：打开文章详情
 */
public class NewsItemClickUtils {

    /**
     * Example: type 15 opens XMLDetailActivity with article_id as text plus the title; any other
     * type opens NewsDetailActivity with just the common extras.
     */
    public static void OpenItemNewsHandle(Context context, int type, ArticleItem articleItem, CatalogItem catalogItem) {
        // 微直播（类型 15）：直播动态页，同推送的打开方式
        Intent intent = new Intent(context, type == 15 ? XMLDetailActivity.class : NewsDetailActivity.class);
        if (type == 15) {
            intent.putExtra("article_id", String.valueOf(articleItem.getId()));
            intent.putExtra("title", articleItem.getTitle());
        }
        intent.putExtra("type", type);
        intent.putExtra("article", articleItem);
        intent.putExtra("catalog", catalogItem);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as the application.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 带附加 Intent 的写法（音频直播列表）：同样打开文章详情
     */
    public static void OpenItemNewsHandle(Context context, int type, ArticleItem articleItem, CatalogItem catalogItem, Intent intent) {
        OpenItemNewsHandle(context, type, articleItem, catalogItem);
    }

    /**
     * 带位置、收藏和分享开关的写法（活动弹窗等）：同样打开文章详情
     */
    public static void OpenItemNewsHandle(Context context, int type, ArticleItem articleItem, CatalogItem catalogItem,
                                          int position, boolean collection, boolean share) {
        OpenItemNewsHandle(context, type, articleItem, catalogItem);
    }

    /**
     * 记入阅读历史（本机，最新在前，同一篇只留一条，最多 100 条）
     */
    public static void addHistory(Context context, ArticleItem articleItem) {
        android.content.SharedPreferences sp = context.getSharedPreferences("read_history", Context.MODE_PRIVATE);
        org.json.JSONArray old;
        try {
            // The "[]" default gives an empty array on first use, and unreadable stored text also
            // starts a fresh array.
            old = new org.json.JSONArray(sp.getString("list", "[]"));
        } catch (org.json.JSONException e) {
            old = new org.json.JSONArray();
        }
        org.json.JSONArray list = new org.json.JSONArray();
        // The new article goes first, stored as a JSON string rather than a nested object.
        list.put(new com.google.gson.Gson().toJson(articleItem));
        // Example: with 100 stored entries and no match, the new list is this article plus the
        // first 99 old ones, so the oldest falls off; if one old entry matches it is skipped and
        // all 99 others fit.
        for (int i = 0; i < old.length() && list.length() < 100; i++) {
            // Matching is by id alone, so an older copy is replaced by the current one even if its
            // other fields differ.
            if (new com.google.gson.Gson().fromJson(old.optString(i), ArticleItem.class).getId() != articleItem.getId()) {
                list.put(old.optString(i));
            }
        }
        sp.edit().putString("list", list.toString()).apply();
    }
}
