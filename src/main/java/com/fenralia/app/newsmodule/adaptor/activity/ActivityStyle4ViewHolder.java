/*
 * Binds a full-width picture item: the title goes through the pay label helper and the slide
 * picture is requested at the full screen width. resizeImgLayout sets the image's own height from
 * the width it receives.
 */
package com.fenralia.app.newsmodule.adaptor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ActivityStyle4ViewHolder extends BaseStyleViewHolder {

    public CornerBlurView itemIcon;
    public TextView tvTitle;


    SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public ActivityStyle4ViewHolder(View view) {
        super(view);
        itemIcon = Utility.findViewById(view, R.id.itemIcon);
        tvTitle = Utility.findViewById(view, R.id.tvtitle);
    }

    public void setData(ArticleItem articleItem) {

        PayTipsUtilsKt.payTips(this.tvTitle, itemView.getResources().getText(R.string.pay_a_pei), articleItem, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size)
                , itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

        // The requested width is the whole screen width, with 0 passed as the height.
        itemIcon.load(FunKt.createNewUrl(this.itemIcon.getContext(),
                this.itemIcon.getResources().getDisplayMetrics().widthPixels,
                0, articleItem.getSlidePic()));


    }

    /**
     * Height is the width divided by 2.7692308, cast to int, so a 1000 px width gives 361 px; the
     * icon view itself is resized, not a wrapping layout.
     */
    @Override
    protected void resizeImgLayout(int width) {
        ViewGroup.LayoutParams layoutParams = itemIcon.getLayoutParams();
        layoutParams.height = (int) (width / 2.7692308f);
        itemIcon.setLayoutParams(layoutParams);
        itemIcon.postInvalidate();
    }
}
