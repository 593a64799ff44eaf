/*
 * Routes a tap inside a component to an article page or to a column list. A tapped element goes
 * through ArticleItem.parse and NewsItemClickUtils with an empty CatalogItem; with no element, a
 * CatalogItem is built from the component's navigate id and title and passed to NewsListActivity
 * as the catalog extra.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.activity.NewsListActivity;

import org.json.JSONObject;

/**
 * 组件点击：有元素时打开该文章，否则（“更多”）打开组件所属栏目的列表
 */
public class ComponentClickUtils {

    public static void OpenItemComponent(Context context, ComponentItem componentItem, JSONObject element) {
        if (element != null) {
            ArticleItem item = ArticleItem.parse(element);
            // The article's own type picks the detail screen; the empty CatalogItem carries no
            // column.
            NewsItemClickUtils.OpenItemNewsHandle(context, item.getType(), item, new CatalogItem());
            return;
        }
        // With no element, a missing component or a navigate id of zero or less means there is no
        // column to open, so the tap does nothing.
        if (componentItem == null || componentItem.getNavigate_id() <= 0) {
            return;
        }
        CatalogItem catalog = new CatalogItem();
        // Example: navigate id 42 with title "Sports" opens NewsListActivity with catid "42" and
        // catname "Sports".
        catalog.setCatid(String.valueOf(componentItem.getNavigate_id()));
        catalog.setCatname(componentItem.getTitle());
        Intent intent = new Intent(context, NewsListActivity.class);
        intent.putExtra("catalog", catalog);
        context.startActivity(intent);
    }
}
