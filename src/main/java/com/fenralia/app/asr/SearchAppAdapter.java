/*
 * Binds app search results into a caller-supplied row layout, highlighting the keyword in the name
 * through SearchResultAdapter and opening the app's url on tap. The layout must contain app_name
 * and app_icon views.
 */
package com.fenralia.app.asr;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.adaptor.SearchResultAdapter;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.model.SearchAppItem;

/**
 * 搜到的应用行：图标与名称（关键词标红），点行打开应用地址
 */
public class SearchAppAdapter extends BaseRecyclerAdapter<SearchAppItem> {

    /**
     * Any layout works as long as it has views with ids app_name and app_icon.
     */
    private final int layoutId;
    /**
     * Read on every bind, so call notifyDataSetChanged after changing it to refresh rows already
     * shown.
     */
    private String keyWord;

    public SearchAppAdapter(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stores no view references, so each bind looks the views up again.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are rebuilt from the item at this position, replacing any click listener left from
        // a recycled row.
        SearchAppItem item = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.app_name)).setText(SearchResultAdapter.markKeyWord(item.name, keyWord));
        FunKt.loadInto((ImageView) holder.itemView.findViewById(R.id.app_icon), item.logo);
        // The item is captured per bind, so a tap opens the url of the row as it was last bound.
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url))));
    }
}
