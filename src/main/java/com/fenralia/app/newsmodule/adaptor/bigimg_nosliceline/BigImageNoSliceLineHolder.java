/*
 * Binds one ArticleItem into a big-image list row. setViewHolderData puts the pay tip on the title
 * and loads the cover at screen width. It shows the media icon for four item types and gives two
 * of them a play click that may send the user to login first. It then sizes the slice line from
 * the catalog's spacing ratio through setSliceLineHeight and sets side padding from the catalog's
 * distance. The listener given at construction is shared by every click handler the holder
 * creates.
 */
package com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.StyleOther;
import com.fenralia.app.user.model.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class BigImageNoSliceLineHolder extends BaseViewHolder {
    public CornerBlurView image;
    public ImageView mediaIcon;
    public TextView itemTitle;
    public View sliceLine;
    private ViewGroup imageLayout;
    private PlayClickListener playClickListener;

    public BigImageNoSliceLineHolder(View itemView, PlayClickListener playClickListener) {
        super(itemView);
        this.playClickListener = playClickListener;
        image = Utility.findViewById(itemView, R.id.image);
        mediaIcon = Utility.findViewById(itemView, R.id.mediaIcon);
        itemTitle = Utility.findViewById(itemView, R.id.itemTitle);
        sliceLine = Utility.findViewById(itemView, R.id.sliceLine);
        imageLayout = Utility.findViewById(itemView, R.id.imageLayout);
        if (sliceLine != null) {
            // Measures sliceLine once so that setSliceLineHeight has a measured width to test;
            // while that width is still zero, the height is set later from a pre-draw listener.
            sliceLine.measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.EXACTLY);
        }
    }

    public void setViewHolderData(final ArticleItem articleItem, boolean lastNewsList, CatalogItem catalogItem) {
        PayTipsUtilsKt.payTips(itemTitle, itemView.getResources().getText(R.string.pay_a_pei), articleItem,
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size), itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        // The requested size is the full screen width by imageLayout's current measured height, so
        // the height follows whatever the last layout pass gave this recycled row.
        image.load(FunKt.createNewUrl(image.getContext(), image.getResources().getDisplayMetrics().widthPixels, imageLayout.getMeasuredHeight(), articleItem.getLogo()));
        if (articleItem.getType() == 11 || articleItem.getType() == 10 ||
                articleItem.getType() == 3 || articleItem.getType() == 5) {
            mediaIcon.setVisibility(View.VISIBLE);
            if (articleItem.getType() == 11 || articleItem.getType() == 10) {
                mediaIcon.setImageResource(R.drawable.big_audio_flag);
                // Clears any play listener left from an earlier binding of this recycled holder,
                // so types 11 and 10 show the audio flag but do nothing on tap.
                mediaIcon.setOnClickListener(null);
                mediaIcon.setClickable(false);
            } else if (articleItem.getType() == 3 || articleItem.getType() == 5) {
                mediaIcon.setImageResource(R.drawable.icon_stop);
                mediaIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (playClickListener != null) {
                            // When login_play is 1 and no user is logged in, the tap opens login
                            // and returns before playback; both exits still record the click. With
                            // no listener, only the tracking call runs.
                            if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1 && !UserInfo.isLogin(itemView.getContext())) {
                                LoginUtils.invokeLogin(itemView.getContext());
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            playClickListener.onPlayIcoClick(rootView, imageLayout, articleItem);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } else {
            mediaIcon.setVisibility(View.GONE);
        }

        StyleOther styleOther = catalogItem.getStyleOther();
        float percentSliceLine = 0;
        try {
            // Width over height of the catalog spacing, e.g. 750 by 20 gives 37.5. A null style
            // throws and is swallowed, leaving 0, and 0 by 0 gives NaN; setSliceLineHeight ignores
            // both.
            percentSliceLine = 1.0f * styleOther.getSpacing_width() / styleOther.getSpacing_height();
        } catch (Exception e) {
        }
        setSliceLineHeight(percentSliceLine);
        if (styleOther != null && styleOther.getDistance() > 0) {
            // Distance is taken in dp and converted with screen density: 12 at density 3.0 gives
            // 36 px of start and end padding, while top and bottom padding are kept.
            int space = (int) (styleOther.getDistance() * rootView.getResources().getDisplayMetrics().density);
            rootView.setPaddingRelative(space, rootView.getPaddingTop(), space, rootView.getPaddingBottom());
        }
    }

    /**
     * Sets sliceLine's height to its measured width divided by the ratio, e.g. 1080 px / 37.5 = 28
     * px, and does nothing for a ratio of zero, below zero or NaN.
     */
    protected void setSliceLineHeight(final float percentSliceLine) {
        if (percentSliceLine <= 0 || Double.isNaN(percentSliceLine)) {
            return;
        }
        if (sliceLine.getMeasuredWidth() > 0) {
            sliceLine.getLayoutParams().height = (int) ((sliceLine.getMeasuredWidth() / percentSliceLine));
        } else {
            sliceLine.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removes itself first so the height is applied only once, then requests
                    // layout and returns true so the current frame still draws.
                    sliceLine.getViewTreeObserver().removeOnPreDrawListener(this);
                    sliceLine.getLayoutParams().height = (int) ((sliceLine.getMeasuredWidth() / percentSliceLine));
                    sliceLine.requestLayout();
                    return true;
                }
            });
        }
    }
}
