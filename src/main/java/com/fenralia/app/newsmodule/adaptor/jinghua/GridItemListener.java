/*
 * Handles taps on a grid of articles: it looks up the ArticleItem at the tapped position and
 * passes it, with its type and the catalog given at construction, to
 * NewsItemClickUtils.OpenItemNewsHandle, then reports the tap to Sensors Analytics.
 */
package com.fenralia.app.newsmodule.adaptor.jinghua;

import android.view.View;
import android.widget.AdapterView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class GridItemListener implements AdapterView.OnItemClickListener
{
    protected List<ArticleItem> list;
    protected CatalogItem catalogitem;


    public GridItemListener(List<ArticleItem> list, CatalogItem catalogitem){
        this.list = list;
        this.catalogitem = catalogitem;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes straight into list, so the list must be the same one, in the same
        // order, that the grid's adapter displays, or the wrong article opens.
        ArticleItem item = list.get(position);
        NewsItemClickUtils.OpenItemNewsHandle(parent.getContext(),item.getType(),item,catalogitem);

        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

}
