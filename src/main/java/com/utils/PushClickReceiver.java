/*
 * Handles a tap on a push notification. onReceive rebuilds a target Intent from the TITLE, CONTENT
 * and CUSTOM_CONTENT extras through CustomPushBuilder.build2. It then passes that Intent to open,
 * which chooses between the target itself, an article fallback and the app's launch intent.
 */
package com.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.CustomPushBuilder;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

/**
 * 推送通知点击：通知只带推送内容（extras），按内容重建目标页并打开；没有目标页时打开应用
 */
public class PushClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        open(context, CustomPushBuilder.build2(intent.getStringExtra("TITLE"), intent.getStringExtra("CONTENT"),
                intent.getStringExtra("CUSTOM_CONTENT"), 0, context, true, false));
    }

    /**
     * 打开推送的目标页：本应用有的页直接打开；没有时，推送的文章（有 id 或链接）同列表点击一样打开；都没有时打开应用
     */
    public static void open(Context context, Intent target) {
        // A target is started as is only if it is non-null, names an explicit component and that
        // component resolves in the package manager. Any other target falls through to the article
        // and launcher fallbacks.
        if (target == null || target.getComponent() == null || context.getPackageManager().resolveActivity(target, 0) == null) {
            ArticleItem article = target == null ? null : target.getParcelableExtra("article");
            // An article counts only if it has a positive id or a non-empty URL; an article with
            // neither is treated like no article.
            if (article != null && (article.getId() > 0 || !TextUtils.isEmpty(article.getUrl()))) {
                NewsItemClickUtils.OpenItemNewsHandle(context, article.getType(), article, new CatalogItem());
                return;
            }
            target = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        // NEW_TASK is required because the caller's context can be a receiver's rather than an
        // Activity's.
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(target);
    }
}
