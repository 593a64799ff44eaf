/*
 * Shows a list of ArticleItem in a RecyclerView with two kinds of row: a plain footer row for
 * items whose type equals FOOTER_PULLBACK, and an image-and-title row for every other item.
 * getItemViewType picks the kind from each item's type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills only the image rows. A tap on an image row opens that article
 * through NewsItemClickUtils, together with the catalog last given to setCatalogItem.
 */
package com.fenralia.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class SecondFloorAdapter extends BaseRecyclerAdapter<ArticleItem> {
    /**
     * Serves both as the item type that marks a footer item and as the view type returned for it,
     * so onCreateViewHolder can switch on it directly.
     */
    public static final int FOOTER_PULLBACK = 2019000;
    private Drawable defaultLoading = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
    private CatalogItem catalogItem;

    public SecondFloorAdapter(Context ctx) {
        super(ctx);
    }

    public SecondFloorAdapter(List<ArticleItem> list, Context ctx) {
        super(list, ctx);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case FOOTER_PULLBACK:
                View inflate = LayoutInflater.from(context).inflate(R.layout._fshfloorfooter, parent, false);
                // The footer binds no data, so an empty subclass is enough; the braces are needed
                // because RecyclerView.ViewHolder is abstract.
                holder = new RecyclerView.ViewHolder(inflate) {
                };
                break;
            default:
                View layout = LayoutInflater.from(context).inflate(R.layout.second_floor_common_item, parent, false);
                holder = new SecondFloorAdapter.ImageViewHolder(layout);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an item whose type is 2019000 gets the footer view type, and any other type
        // falls through to the base adapter's view type.
        int itemType = getItem(position).getType();
        if (itemType == (FOOTER_PULLBACK)) {
            return FOOTER_PULLBACK;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders are not CommonSecondFloorViewHolder, so this check leaves them unbound;
        // image rows get the item at the same position from getData().
        if (holder instanceof CommonSecondFloorViewHolder) {
            ((CommonSecondFloorViewHolder) holder).onBindViewHolder(getData().get(position));
        }
    }


    public void setCatalogItem(CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }

    class ImageViewHolder extends CommonSecondFloorViewHolder<ArticleItem> implements View.OnClickListener {

        private ImageView imageItem;
        TextView title;
        private ArticleItem articleItem;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            imageItem = itemView.findViewById(R.id.image_item);
            title = itemView.findViewById(R.id.title);

        }

        @Override
        protected void onBindViewHolder(ArticleItem data) {
            super.onBindViewHolder(data);
            // The listener is attached again and articleItem is replaced on each bind, so a
            // recycled holder opens the item it currently shows.
            itemView.setOnClickListener(this);
            this.articleItem = data;
            title.setText(data.getTitle());
            String url =null;
            // The URL is built from the screen width in pixels and the ImageView's height read at
            // bind time, which is 0 if the view has not been laid out yet.
            url = FunKt.createNewUrl(context, imageItem.getResources().getDisplayMetrics().widthPixels, imageItem.getHeight(), data.getLogo());
            FunKt.load(imageItem, url, defaultLoading);
        }

        @Override
        public void onClick(View view) {
            // catalogItem is whatever setCatalogItem last stored, or null if it was never called.
            NewsItemClickUtils.OpenItemNewsHandle(view.getContext(), articleItem.getType(), articleItem, catalogItem);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
