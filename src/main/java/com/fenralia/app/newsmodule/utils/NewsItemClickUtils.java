package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.activity.NewsDetailActivity;

/**
 * 列表中的文章点击：打开文章详情
 */
public class NewsItemClickUtils {

    public static void OpenItemNewsHandle(Context context, int type, ArticleItem articleItem, CatalogItem catalogItem) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("article", articleItem);
        intent.putExtra("catalog", catalogItem);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 带位置、收藏和分享开关的写法（活动弹窗等）：同样打开文章详情
     */
    public static void OpenItemNewsHandle(Context context, int type, ArticleItem articleItem, CatalogItem catalogItem,
                                          int position, boolean collection, boolean share) {
        OpenItemNewsHandle(context, type, articleItem, catalogItem);
    }
}
