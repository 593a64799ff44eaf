/*
 * Detail request for one article: builds the article/detail URL from the id and runs it through
 * CallInvoker with a fresh ArticleItemReciver and needState false, so any reply that parses is
 * delivered as success.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * 文章详情接口，结果在主线程回调
 */
public class NewsDetailInvoker extends CallInvoker<ArticleItemReciver> {

    public NewsDetailInvoker(DataInvokeCallBack<ArticleItemReciver> callBack) {
        super(callBack);
    }

    public void getArticleById(String id, String catalogId, String type) {
        get(DataInvokeUtil.ServerURL + "article/detail?id=" + id, new ArticleItemReciver(), false);
    }
}
