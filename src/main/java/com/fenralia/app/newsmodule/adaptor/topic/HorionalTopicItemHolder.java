/*
 * Binds one article into a cell of the horizontal topic list. The title goes through
 * PayTipsUtilsKt.payTips with the pay label text and sizes, and the time label is hidden. The logo
 * is loaded from a URL built for the logo view. The adapter sets the logo's layout size before
 * each setData call.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;

public class HorionalTopicItemHolder extends RecyclerView.ViewHolder{

    public HorionalTopicItemHolder(View itemView) {
        super(itemView);

        itemTitle = itemView.findViewById(R.id.itemTitle);
        itemLogo = itemView.findViewById(R.id.itemLogo);
        timeLabel =  itemView.findViewById(R.id.timeLabel);
    }

    TextView itemTitle;
    CornerBlurView itemLogo;
    TextView timeLabel;

    /**
     * Chooses the corner value passed to itemLogo.load: the dimen2 pixel offset when true,
     * otherwise the literal 12.
     */
    public boolean isSmall;

    public void setData(ArticleItem item) {
        PayTipsUtilsKt.payTips(itemTitle,itemView.getResources().getText(R.string.pay_a_pei),item,itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        // Null-checked so that a layout without a timeLabel view still binds without error.
        if (timeLabel != null) {
            timeLabel.setVisibility(View.GONE);
        }
        // The height argument is the view's current measured height, which is 0 before the first
        // layout pass; the width comes from dimen128, not from the adapter's singleWidth.
        itemLogo.load( FunKt.createNewUrl(itemLogo.getContext(), (int) itemLogo.getResources().getDimension(R.dimen.dimen128), itemLogo.getHeight(),item.getLogo()),isSmall?itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen2):12);
    }
}
