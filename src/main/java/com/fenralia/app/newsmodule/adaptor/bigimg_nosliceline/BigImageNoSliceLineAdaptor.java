/*
 * ListView-style adapter that inflates news_item_bigimage_nosliceline rows and reuses them through
 * the holder stored as the view tag. It passes each ArticleItem, the catalog and a last-row flag
 * to BigImageNoSliceLineHolder. The play listener given at construction goes into every holder it
 * creates.
 */
package com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;

/**
 * 栏目样式 51：每行一张大图，行间不用分割线而用按栏目比例的间隔
 */
public class BigImageNoSliceLineAdaptor extends BaseAdaptor {

    private final Activity context;
    private final CatalogItem catalogItem;
    private final PlayClickListener playClickListener;

    public BigImageNoSliceLineAdaptor(Activity context, CatalogItem catalogItem, PlayClickListener playClickListener) {
        this.context = context;
        this.catalogItem = catalogItem;
        this.playClickListener = playClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BigImageNoSliceLineHolder holder;
        // A null convertView means there is no recycled row; the new holder is tagged so that
        // later reuse of this view finds it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_item_bigimage_nosliceline, parent, false);
            holder = new BigImageNoSliceLineHolder(convertView, playClickListener);
            convertView.setTag(holder);
        } else {
            holder = (BigImageNoSliceLineHolder) convertView.getTag();
        }
        // The last-row flag is true only when position equals getCount() - 1; with 5 items, only
        // position 4 gets true.
        holder.setViewHolderData((ArticleItem) getItem(position), position == getCount() - 1, catalogItem);
        return convertView;
    }
}
