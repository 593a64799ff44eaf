/*
 * Binds one ad result into a row of three image cells under a shared title. The constructor gives
 * each cell one fixed click listener. setItemAdvData then fills the cells in order from the ad's
 * image array, makes each image square once it has a measured width, and tells each listener
 * whether its cell holds an image. Tapping a filled cell turns the ad's title and jump url into an
 * article, reports a click statistic from the root article's extend field, and opens it.
 * setItemAdvData has to run before any tap, because the listeners read the item and adMedia it
 * sets.
 */
package com.fenralia.app.newsmodule.adaptor.adv;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.appfactory.utils.AfpStaticsUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.afpadv.AfpAdvResult;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AdvRowByRowHolder extends BaseViewHolder {
    ArticleItem item;
    TextView titleappfac;
    RowItemHolder item1, item2, item3;
    IAdResultItem creatives;
    /**
     * One listener per cell, in the same order as item1 to item3. They are created once and reused
     * on every bind, so a rebind only swaps each listener's adMedia.
     */
    ClickListener[] listeners = new ClickListener[3];

    public AdvRowByRowHolder(View root) {
        super(root);
        titleappfac = root.findViewById(R.id.titleappfac);
        item1 = new RowItemHolder(root.findViewById(R.id.item1));
        item2 = new RowItemHolder(root.findViewById(R.id.item2));
        item3 = new RowItemHolder(root.findViewById(R.id.item3));
        RowItemHolder[] arr = new RowItemHolder[]{item1, item2, item3};
        // The array here and listeners both have three entries, so listener i is always attached
        // to cell i.
        for (int i = 0; i < arr.length; i++) {
            listeners[i] = new ClickListener();
            listeners[i].index = i;
            arr[i].advImg.setOnClickListener(listeners[i]);
        }
    }

    /**
     * The ad supplies the title, images and jump url. rootItem's extend field is what a click
     * later casts to AfpAdvResult for statistics.
     */
    public void setItemAdvData(IAdResultItem item, ArticleItem rootItem) {
        this.item = rootItem;
        this.creatives = item;
        titleappfac.setText(item.getAdTitle());
        RowItemHolder[] arr = new RowItemHolder[]{this.item1, this.item2, this.item3};
        for (int i = 0; i < arr.length; i++) {
            NetImageViewX itemImageViewX = arr[i].advImg;
            itemImageViewX.defaultBackGroundResId = DefaultBgUtil.getDefaultImageBg(itemView.getContext());
            itemImageViewX.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            // A recycled holder may already be laid out, so it is resized at once. A fresh one has
            // to wait for its first measure.
            if (itemImageViewX.getMeasuredWidth() > 0) {
                resizeItemImage(itemImageViewX);
            } else {
                // wait for the first measure before sizing the image
                itemImageViewX.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (itemImageViewX.getMeasuredWidth() > 0) {
                            // The listener removes itself only after a successful resize, so it
                            // stops running every frame. Returning true lets each draw go ahead
                            // whether the width is known yet or not.
                            itemImageViewX.getViewTreeObserver().removeOnPreDrawListener(this);
                            resizeItemImage(itemImageViewX);
                        }
                        return true;
                    }
                });
            }
            itemImageViewX.setDefaultRes();
            // Cells past the ad's image count get null, so a tap there only records tracking. For
            // example, with 2 images cells 0 and 1 open the ad and cell 2 does not.
            listeners[i].adMedia = i < item.getImages().length ? item : null;

            if (i < item.getImages().length) {
                itemImageViewX.load(item.getImages()[i]);
            } else {
                itemImageViewX.load("");
                arr[i].advTitle.setText("");
            }
            // Every cell's title is hidden, filled or not.
            arr[i].advTitle.setVisibility(View.GONE);
        }

    }

    /**
     * Called only once the measured width is above zero, so the height it copies is never 0.
     */
    protected void resizeItemImage(NetImageViewX itemImage) {
        ViewGroup.LayoutParams layoutParams = itemImage.getLayoutParams();

        int divider_size = rootView.getResources().getDimensionPixelOffset(R.dimen.group_image_divider_size);
        int liststyle_marginlr = rootView.getResources().getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr);
        int with = rootView.getResources().getDisplayMetrics().widthPixels;
        int width = (with - divider_size * 2 - liststyle_marginlr * 2) / 3;

        // square image: height follows the measured width
        layoutParams.height = itemImage.getMeasuredWidth();
        itemImage.setLayoutParams(layoutParams);
        // requestLayout applies the new height, and postInvalidate redraws the whole row, which is
        // also safe off the UI thread.
        itemImage.requestLayout();
        rootView.postInvalidate();
    }

    /**
     * Opens the ad for one cell. adMedia decides whether the cell is active on this bind.
     */
    class ClickListener implements View.OnClickListener {
        public IAdResultItem adMedia;
        int index;

        @Override
        public void onClick(View v) {
            // With no ad for this cell, the tap is only tracked.
            if (adMedia != null) {
                ArticleItem articleItem = new ArticleItem();
                articleItem.setTitle(adMedia.getAdTitle());
                articleItem.setType(100861);
                articleItem.setUrl(adMedia.getClickJumpUrl());
                // Reads the holder's root article, not the ad. A non-AfpAdvResult extend field
                // throws ClassCastException here.
                AfpAdvResult afpAdvResult = (AfpAdvResult) item.getExtendField();
                AfpStaticsUtils.clickStatics(afpAdvResult);
                NewsItemClickUtils.OpenItemNewsHandle(getContext(), 100861, articleItem, new CatalogItem());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Wraps one cell's image and title views, found by id inside that cell's layout.
     */
    class RowItemHolder extends BaseViewHolder {
        NetImageViewX advImg;
        TextView advTitle;

        public RowItemHolder(View view) {
            super(view);
            advImg = (NetImageViewX) Utility.findViewById(view, R.id.advImg);
            advTitle = (TextView) Utility.findViewById(view, R.id.advTitle);
        }
    }
}
