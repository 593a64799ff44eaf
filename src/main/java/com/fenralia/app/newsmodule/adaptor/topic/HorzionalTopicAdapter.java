/*
 * Adapts a list of ArticleItem into horizontally scrolling cells inflated from
 * horizonaltopicstyleitem. On the first bind it computes a logo width from the screen width and
 * reuses it for every cell. Each cell stores its item as the view tag, and one shared click
 * handler reads that tag to open the article, passing the catalogItem set by the owner.
 * TopicNewsHorizonalStyleHolder creates one instance, sets catalogItem, refills its data and
 * attaches it.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class HorzionalTopicAdapter extends BaseRecyclerAdapter<ArticleItem> implements View.OnClickListener{
    /**
     * Logo width in pixels, computed once and then cached; 0 means it has not been computed yet.
     */
    public int singleWidth = 0;
    /**
     * Passed to the item-open handler on click; it stays null until the owner assigns it.
     */
    public CatalogItem catalogItem;

    public HorzionalTopicAdapter(Context context){
        super(context);
    }
    public HorzionalTopicAdapter(List<ArticleItem> list,Context context){
        super(list,context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HorionalTopicItemHolder horionalTopicItemHolder = new HorionalTopicItemHolder(
                LayoutInflater.from(context).inflate(R.layout.horizonaltopicstyleitem,parent,false));
        // The adapter itself is the one listener for every cell, and the bound item reaches it
        // through the view tag.
        horionalTopicItemHolder.itemView.setOnClickListener(this);
        return horionalTopicItemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HorionalTopicItemHolder  viewHolder = (HorionalTopicItemHolder)holder;

        if (singleWidth == 0) {
            int availWidth = Utility.getScreenSize(context)[0] - (context.getResources().getDimensionPixelSize(R.dimen.dimen8) * 2);
            singleWidth = (availWidth - context.getResources().getDimensionPixelSize(R.dimen.dimen14) * 2) / 2;
        }
        ViewGroup.LayoutParams layoutParams = viewHolder.itemLogo.getLayoutParams();
        layoutParams.width = singleWidth;
        layoutParams.height = 107 * singleWidth / 160;
        viewHolder.itemLogo.setLayoutParams(layoutParams);

        // onClick casts this tag back to ArticleItem, so the tag has to hold the bound item.
        holder.itemView.setTag(getItem(position));
        viewHolder.setData(getItem(position));
    }

    @Override
    public void onClick(View v) {
        ArticleItem articleitem = (ArticleItem) v.getTag();
        NewsItemClickUtils.OpenItemNewsHandle(context, articleitem.getType(), articleitem,catalogItem);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
