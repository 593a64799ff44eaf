package com.fenralia.app.appfactory.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.model.SearchHotArticleItem;

/**
 * 热门文章行：名次与标题，前三名标红
 */
public class HotArticleSearchAdaptor extends BaseRecyclerAdapter<SearchHotArticleItem> {

    public HotArticleSearchAdaptor(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.hot_search_article_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView rank = holder.itemView.findViewById(R.id.hot_rank);
        rank.setText(String.valueOf(position + 1));
        rank.setTextColor(position < 3 ? 0xFFF42245 : 0xFF999999);
        ((TextView) holder.itemView.findViewById(R.id.hot_title)).setText(getItem(position).articleItem.getTitle());
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(position, false, this);
            }
        });
    }
}
