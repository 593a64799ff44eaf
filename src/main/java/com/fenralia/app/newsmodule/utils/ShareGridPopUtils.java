/*
 * Shares an article through the system chooser with its title as subject, and as text the title
 * followed by a space and the URL, or the title alone when there is no URL.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

/**
 * 分享面板：文章标题与链接交给系统分享
 */
public class ShareGridPopUtils {

    public static void show(Context context, ArticleItem item, CatalogItem catalogItem, boolean poster, boolean complaint, View parent) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, item.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, item.getUrl() == null ? item.getTitle() : item.getTitle() + " " + item.getUrl());
        // The chooser is started from the given Context; the remaining parameters are not read
        // here.
        context.startActivity(Intent.createChooser(send, item.getTitle()));
    }
}
