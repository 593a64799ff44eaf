/*
 * Binds each article into a live-style cell holder for a RecyclerView. It relays cell taps to an
 * AdapterView.OnItemClickListener, so list-view style handlers can receive them. The listener has
 * to be set before holders are created, because onCreateViewHolder attaches the click handler only
 * when listener is non-null.
 */
package com.fenralia.app.newsmodule.adaptor.album.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveNewsExtraStyle1LayoutHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class RecyclerGridViewAdpter extends BaseRecyclerAdapter<ArticleItem> implements View.OnClickListener {

    public CatalogItem catalogItem;
    public AdapterView.OnItemClickListener listener;

    public RecyclerGridViewAdpter(List<ArticleItem> items, Context context) {
        super(items, context);
    }

    public RecyclerGridViewAdpter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Every holder made by onCreateViewHolder is a LiveNewsExtraStyle1LayoutHolder, so this
        // cast holds.
        LiveNewsExtraStyle1LayoutHolder holder = (LiveNewsExtraStyle1LayoutHolder) viewHolder;
        holder.setExtraLiveStyleItemData(getItem(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int i) {
        LiveNewsExtraStyle1LayoutHolder holder = new LiveNewsExtraStyle1LayoutHolder(LayoutInflater.from(context).inflate(R.layout.aappfactory_itemliststyle_extraliveliststyle1, view, false));
        // Holders created while listener is still null never get a click handler, even if a
        // listener is set later.
        if (listener != null) {
            holder.itemView.setOnClickListener(this);
        }
        return holder;
    }

    @Override
    public void onClick(View view) {
        // The item view's direct parent is the RecyclerView. getChildAdapterPosition returns
        // RecyclerView.NO_POSITION (-1) for a view that is not currently bound.
        RecyclerView recyclerView = (RecyclerView) view.getParent();
        int position = recyclerView.getChildAdapterPosition(view);
        if (listener != null) {
            // The receiver gets null as the AdapterView and 0 as the id, so it can rely only on
            // the view and the position.
            listener.onItemClick(null, view, position, 0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
