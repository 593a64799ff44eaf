/*
 * Binds a banner-style activity item: the title goes through the pay label helper and the slide
 * picture is loaded at the screen width less 26 dp.
 */
package com.fenralia.app.newsmodule.adaptor.activity;

import android.view.View;
import android.widget.TextView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;

public class ActivityStyle2ViewHolder extends BaseStyleViewHolder {
    public TextView newsTitile;
    public TextView actvity_date;
    public CornerBlurView guideImg;

    public ActivityStyle2ViewHolder(View view) {
        super(view);
        newsTitile = Utility.findViewById(view, R.id.newsTitile);
        actvity_date = Utility.findViewById(view, R.id.actvity_date);
        guideImg = Utility.findViewById(view, R.id.guideImg);
    }

    public void setData(ArticleItem articleItem) {

        PayTipsUtilsKt.payTips(this.newsTitile, itemView.getResources().getText(R.string.pay_a_pei), articleItem, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size)
                , itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

        // Example: a 1080 px wide screen at density 3 requests 1080 - 78 = 1002 px; the height
        // argument passed is 0.
        guideImg.load(FunKt.createNewUrl(this.guideImg.getContext(),
                this.guideImg.getResources().getDisplayMetrics().widthPixels - FunKt.dp2px(this.guideImg.getContext(), 26).intValue(),
                0, articleItem.getSlidePic()), true);

    }
}
