/*
 * Adapter base that carries the catalog its article rows belong to.
 */
package com.fenralia.app.newsmodule.adaptor;

import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.news.CatalogItem;

/**
 * 文章列表适配器基类，持有所属栏目
 */
public abstract class NewsListItemBaseAdaptor extends BaseAdaptor {

    public CatalogItem catalogItem;
}
