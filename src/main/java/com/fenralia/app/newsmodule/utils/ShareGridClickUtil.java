/*
 * Handles taps on share grid entries and direct platform shares. Copy-link goes to the clipboard
 * and the report label is sent to the server. Every other entry, and a platform share whose app is
 * missing, goes to the system share chooser with the article title and URL as text.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.share.model.ShareGridItem;
import com.fenralia.app.share.utils.ShareGridDataUtil;

import okhttp3.FormBody;

/**
 * 分享面板点击：复制链接、举报（发到服务器），其余平台交给系统分享（分享 SDK 不在此处）
 */
public class ShareGridClickUtil {

    /** 海报分享：面板平台名 → 平台应用包名 */
    public static final java.util.Map<String, String> shareMediaMap = new java.util.HashMap<>();

    static {
        // Both friend and circle entries map to the same package; the map only selects the
        // receiving app, not the destination within it.
        shareMediaMap.put(ShareGridDataUtil.WeiXinFriend, "com.tencent.mm");
        shareMediaMap.put(ShareGridDataUtil.WeiXinCircle, "com.tencent.mm");
        shareMediaMap.put(ShareGridDataUtil.QQ, "com.tencent.mobileqq");
        shareMediaMap.put(ShareGridDataUtil.SinaWeiBo, "com.sina.weibo");
    }

    /** 分享到指定平台（平台应用不在时交给系统分享面板） */
    public static void ShareGridClickHandle(String platformName, ArticleItem articleItem, CatalogItem catalogItem, Activity activity) {
        if (activity == null || articleItem == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, articleItem.getTitle())
                .putExtra(Intent.EXTRA_TEXT, articleItem.getUrl() == null ? articleItem.getTitle() : articleItem.getTitle() + " " + articleItem.getUrl());
        // Platforms missing from the map give null, which leaves the intent unrestricted.
        send.setPackage(shareMediaMap.get(platformName));
        // When the mapped app is not installed, the package restriction is removed so the chooser
        // lists every text receiver instead of failing to start.
        if (send.resolveActivity(activity.getPackageManager()) == null) {
            send.setPackage(null);
        }
        activity.startActivity(Intent.createChooser(send, platformName));
    }

    /**
     * position indexes util.BaseShareGridData and must be within its size. The tapped item's label
     * selects the action.
     */
    public static void ShareGridClickHandle(ShareGridDataUtil util, int position, ArticleItem articleItem, CatalogItem catalogItem, Activity activity) {
        if (activity == null || articleItem == null) {
            return;
        }
        ShareGridItem item = util.BaseShareGridData.get(position);
        // Share text is the title, a space and the URL; without a URL, only the title.
        String text = articleItem.getUrl() == null ? articleItem.getTitle() : articleItem.getTitle() + " " + articleItem.getUrl();
        if (ShareGridDataUtil.CopyLink.equals(item.label)) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Only the URL is copied, not the title.
            cm.setPrimaryClip(ClipData.newPlainText("link", articleItem.getUrl()));
            Utility.showToast(activity, R.string.comment_copied);
        } else if ("举报".equals(item.label)) {
            // 举报这篇文章：交给服务器记下
            BaoLiaoItemMoreHandler.report(new FormBody.Builder().add("articleId", String.valueOf(articleItem.getId())).build());
            // The toast is shown right after the report call returns, without a server reply in
            // between.
            Utility.showToast(activity, R.string.share_report_done);
        } else {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, articleItem.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, text);
            // The chooser title is the tapped entry's label.
            activity.startActivity(Intent.createChooser(send, item.label));
        }
    }
}
