/*
 * Binds an activity item with a title, a banner picture and a start-to-end date line read from the
 * item's raw JSON. resizeImgLayout keeps the image container's height tied to the width it is
 * given.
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
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ActivityStyle3ViewHolder extends BaseStyleViewHolder {
    public TextView newsTitile;
    public TextView actvity_date;
    public CornerBlurView guideImg;
    public View imgLayout;

    SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());


    public ActivityStyle3ViewHolder(View view) {
        super(view);
        newsTitile = Utility.findViewById(view, R.id.newsTitile);
        actvity_date = Utility.findViewById(view, R.id.actvity_date);
        imgLayout = Utility.findViewById(view, R.id.imgLayout);
        guideImg = Utility.findViewById(view, R.id.guideImg);
    }

    public void setData(ArticleItem articleItem) {

        PayTipsUtilsKt.payTips(this.newsTitile, itemView.getResources().getText(R.string.pay_a_pei), articleItem, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size)
                , itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

        // Requested width is the screen width less 28 dp, with 0 passed as the height.
        guideImg.load(FunKt.createNewUrl(this.guideImg.getContext(),
                this.guideImg.getResources().getDisplayMetrics().widthPixels - FunKt.dp2px(this.guideImg.getContext(), 28).intValue(),
                0, articleItem.getSlidePic()), true);


        try {
            // Cleared before parsing so a recycled holder never keeps the previous item's dates.
            actvity_date.setText("");
            JSONObject jsonObject = articleItem.orginDataObject;
            // The values are in seconds, so they are scaled to milliseconds. A missing key yields
            // 0, and a missing object leaves the date text empty.
            long startTime = jsonObject.optLong("startTime") * 1000;
            long endTime = jsonObject.optLong("endTime") * 1000;

            Date startTimeDate = new Date(startTime);
            Date endTimeDate = new Date(endTime);
            String startTimeText = mDateFormat.format(startTimeDate);
            String endTimeText = mDateFormat.format(endTimeDate);
            // Unlike the other activity style, no state is derived here; the range is always
            // shown, even when the time has passed.
            String dateformat = startTimeText + " — " + endTimeText;

            actvity_date.setText(dateformat);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Overrides the base hook to set the container height from a width: height is width divided by
     * 2.4, truncated, so 1000 px gives 416 px. postInvalidate requests a redraw after the new
     * layout params are set.
     */
    @Override
    protected void resizeImgLayout(int width) {
        ViewGroup.LayoutParams layoutParams = imgLayout.getLayoutParams();
        layoutParams.height = (int) (width / 2.4f);
        imgLayout.setLayoutParams(layoutParams);
        imgLayout.postInvalidate();
    }
}
