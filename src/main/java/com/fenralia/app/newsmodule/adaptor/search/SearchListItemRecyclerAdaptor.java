/*
 * Binds search result rows. Each row shows the title with the searched words marked by
 * SearchResultAdapter.markKeyWord, plus a logo hidden when the item has none. Taps go to the click
 * listener held by BaseRecyclerAdapter.
 */
package com.fenralia.app.newsmodule.adaptor.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.adaptor.SearchResultAdapter;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.model.SearchNewsItem;

/**
 * 新闻搜索结果行：标题（关键词标红）与图片
 */
public class SearchListItemRecyclerAdaptor extends BaseRecyclerAdapter<SearchNewsItem> {

    /**
     * Set by the caller and read on each bind, so a change shows only on rows bound afterwards.
     */
    public String searchKeyWords;

    public SearchListItemRecyclerAdaptor(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.adaptor_item_search_result, parent, false);
        // The author block is hidden once when the row is created. Bind never shows it, so
        // recycled rows stay hidden.
        row.findViewById(R.id.author_layout).setVisibility(View.GONE);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchNewsItem item = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.search_title))
                .setText(SearchResultAdapter.markKeyWord(item.articleItem.getTitle(), searchKeyWords));
        ImageView logo = holder.itemView.findViewById(R.id.search_logo);
        // A null or empty logo hides the image.
        logo.setVisibility(item.articleItem.getLogo() == null || item.articleItem.getLogo().isEmpty() ? View.GONE : View.VISIBLE);
        FunKt.loadInto(logo, item.articleItem.getLogo());
        holder.itemView.setOnClickListener(v -> {
            // The listener is looked up at tap time, so one set after binding still receives
            // clicks. With none set, the tap does nothing.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(position, false, this);
            }
        });
    }
}
