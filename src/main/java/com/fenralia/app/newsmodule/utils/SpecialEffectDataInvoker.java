/*
 * Requests one page of the navigation special-effect articles. nid, page number and page size go
 * into the query string, and CallInvoker.get receives the URL, an empty ArticleListData to fill,
 * and true.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * 导航特效（二楼）文章接口，结果在主线程回调
 */
public class SpecialEffectDataInvoker extends CallInvoker<ArticleListData> {

    public SpecialEffectDataInvoker(DataInvokeCallBack callBack) {
        super(callBack);
    }

    public void getSpecialEffect(int pageNum, int pageSize, String nid) {
        get(DataInvokeUtil.ServerURL + "special/effect?nid=" + nid + "&page=" + pageNum + "&pagesize=" + pageSize, new ArticleListData(), true);
    }
}
