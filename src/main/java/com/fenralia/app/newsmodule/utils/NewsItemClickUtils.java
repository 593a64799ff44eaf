package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

/**
 * 列表、活动中的文章点击
 */
public class NewsItemClickUtils {

    /**
     * 链接文章（类型 4）打开网页页
     */
    public static void OpenItemNewsHandle(Context context, int type, ArticleItem articleItem, CatalogItem catalogItem,
                                          int position, boolean collection, boolean share) {
        Intent intent = new Intent().setClassName(context, "com.fenralia.app.newsmodule.activity.WebViewPageActivity");
        intent.putExtra("type", type);
        intent.putExtra("url", articleItem.getUrl());
        intent.putExtra("title", articleItem.getTitle());
        intent.putExtra("catalog", catalogItem);
        intent.putExtra("collection", collection);
        intent.putExtra("share", share);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
