/*
 * Requests one page of a catalog's article list. The catalog id, page number and page size go into
 * the query string, and CallInvoker.get receives the URL, an empty ArticleListData to fill, and
 * true.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * 栏目文章列表接口，结果在主线程回调
 */
public class NewsListDataInvoker extends CallInvoker<ArticleListData> {

    public NewsListDataInvoker(DataInvokeCallBack callBack) {
        super(callBack);
    }

    public void getArticleListById(String catalogId, int pageNum, int pageSize) {
        String url = DataInvokeUtil.ServerURL + "article/list?catid=" + catalogId + "&page=" + pageNum + "&pagesize=" + pageSize;
        get(url, new ArticleListData(), true);
    }
}
