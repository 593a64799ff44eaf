/*
 * Binds an activity list item: it reads the start and end times from the item's raw JSON, picks a
 * not-started, ended or in-progress state label with matching colour, background and date text,
 * then sets the title with the pay tag and loads a thumbnail. The state is worked out from the
 * device clock each time setData runs.
 */
package com.fenralia.app.newsmodule.adaptor.activity;

import android.graphics.Color;
import android.view.View;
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

public class ActivityStyle1ViewHolder extends BaseStyleViewHolder {

    public TextView itemLable;
    public TextView itemTime;
    public TextView itemState;
    public CornerBlurView itemIcon;


    /**
     * Formats dates as year-month-day in the default locale; each holder keeps its own formatter.
     */
    SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());


    public ActivityStyle1ViewHolder(View view) {
        super(view);

        itemLable = Utility.findViewById(view, R.id.itemLable);
        itemTime = Utility.findViewById(view, R.id.itemtime);
        itemState = Utility.findViewById(view, R.id.tv_state);

        itemIcon = Utility.findViewById(view, R.id.itemIcon);
    }

    public void setData(ArticleItem articleItem) {

        // A missing orginDataObject throws and is caught. The state and time views are then
        // cleared so nothing from a previously bound item remains.
        try {
            JSONObject jsonObject = articleItem.orginDataObject;
            // The JSON times are seconds, scaled to milliseconds here; a missing key gives 0,
            // which formats as the epoch date.
            long startTime = jsonObject.optLong("startTime") * 1000;
            long endTime = jsonObject.optLong("endTime") * 1000;
            // With both keys missing, start and end are 0, so any current time falls in the ended
            // branch.
            long nowTime = System.currentTimeMillis();


            Date startTimeDate = new Date(startTime);
            Date endTimeDate = new Date(endTime);
            String startTimeText = mDateFormat.format(startTimeDate);
            String endTimeText = mDateFormat.format(endTimeDate);

            // Example: startTime 1700000000 s gives 1700000000000 ms; a clock earlier than that
            // shows the not-started label and only the start date.
            if (nowTime < startTime) {
                itemState.setText("未开始");
                itemState.setTextColor(Color.parseColor("#FFDBC9A7"));
                itemState.setBackgroundResource(R.drawable.bg_activity_small_state1);

                itemTime.setText("开始时间 " + startTimeText);

            } else if (nowTime > endTime) {
                itemState.setText("已结束");
                itemState.setTextColor(Color.parseColor("#FF333333"));
                itemState.setBackgroundResource(R.drawable.bg_activity_small_state2);

                itemTime.setText("结束时间 " + endTimeText);

            } else {
                itemState.setText("进行中");
                itemState.setTextColor(Color.parseColor("#FFFFFFFF"));
                itemState.setBackgroundResource(R.drawable.bg_activity_small_state3);

                itemTime.setText(startTimeText + " — " + endTimeText);
            }

        } catch (Exception e) {
            e.printStackTrace();
            itemState.setText("");
            itemState.setBackgroundResource(0);
            itemTime.setText("");
        }
        // The pay label helper writes the title text into itemLable along with the pay tag, using
        // the size and corner radius dimensions.
        PayTipsUtilsKt.payTips(itemLable, itemView.getResources().getText(R.string.pay_a_pei), articleItem, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size)
                , itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));


        // The thumbnail URL is requested at 109 by 84 dp, converted to pixels for the current
        // screen density.
        itemIcon.load(FunKt.createNewUrl(this.itemIcon.getContext(),
                FunKt.dp2px(itemIcon.getContext(), 109).intValue(),
                FunKt.dp2px(itemIcon.getContext(), 84).intValue(),
                articleItem.getListPic()), true);
    }
}
