/*
 * Turns the holder's root view into a vertical three-column grid of articles backed by
 * RecyclerGridViewAdpter. The holder registers itself as the adapter's item listener. A tapped
 * cell comes back to onItemClick, which opens that article using the catalog stored on the
 * adapter.
 */
package com.fenralia.app.newsmodule.adaptor.album.live;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class RecyclerGridStyleHolder extends BaseViewHolder implements AdapterView.OnItemClickListener {
    RecyclerView gridView;
    public RecyclerGridViewAdpter adaptor;
    public CatalogItem catalogItem;

    public RecyclerGridStyleHolder(View view) {
        super(view);
        // The root view must itself be a RecyclerView, or this cast throws.
        this.gridView = (RecyclerView) view;

        adaptor = new RecyclerGridViewAdpter(view.getContext());
        // Set before setAdapter, so every cell holder the adapter creates gets a click handler.
        adaptor.listener = this;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The span count 3 matches the layout manager's columns. The spacing is the dimen4
        // dimension.
        gridView.addItemDecoration(new GridSpacingItemDecoration(3, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen4), false));

        mContext = view.getContext();
        gridView.setLayoutManager(gridLayoutManager);
        gridView.setAdapter(adaptor);
    }

    Context mContext;

    /**
     * The catalog is stored on the adapter, where onItemClick reads it back when opening an
     * article.
     */
    public void setGridAdapter(List<ArticleItem> items, CatalogItem catalogItem) {
        this.adaptor.catalogItem = catalogItem;
        adaptor.setData(items);
        adaptor.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position comes from the adapter's click relay. A null item skips opening but is
        // still tracked.
        ArticleItem articleItem = adaptor.getItem(i);
        if (articleItem != null) {
            NewsItemClickUtils.OpenItemNewsHandle(mContext, articleItem.getType(), articleItem, adaptor.catalogItem);
        }
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
    }
}
