/*
 * Binds a live channel card: the logo, the channel name with its pay label, and the program now
 * playing, with a progress bar across its time slot. The program comes from the nowPlayBill object
 * in the item's raw JSON. Its start and end strings are parsed as yyyy-MM-dd HH:mm:ss and compared
 * with the device clock. If the program is missing, has no name or cannot be parsed, the bar shows
 * 0 and both time labels show 00:00.
 */
package com.fenralia.app.newsmodule.adaptor.video.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseExtraStyleViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class LiveNewsExtraStyle2LayoutHolder extends BaseExtraStyleViewHolder {
    public CornerBlurView channelLogo;
    public TextView channelName;
    public TextView channelProgram;
    public SeekBar seekBar;
    public TextView tvProgress;
    public TextView tvaAllTime;

    public LiveNewsExtraStyle2LayoutHolder(View itemView) {
        super(itemView);

        channelLogo =itemView.findViewById(R.id.channelLogo);
        channelName = itemView.findViewById(R.id.channelName);
        channelProgram = itemView.findViewById(R.id.channelProgram);
        tvProgress = itemView.findViewById(R.id.tv_progress);
        tvaAllTime = itemView.findViewById(R.id.tv_sumtime);
        seekBar = itemView.findViewById(R.id.sb_live);
    }

    @Override
    public void setExtraLiveStyleItemData(ArticleItem item) {

        channelLogo.load(FunKt.createNewUrl(channelLogo.getContext(),
                FunKt.dp2px(channelLogo.getContext(), 109).intValue(),
                FunKt.dp2px(channelLogo.getContext(), 84).intValue(),
                item.getLogo()),  true);

        PayTipsUtilsKt.payTips(channelName,itemView.getResources().getText(R.string.pay_a_pei),item,itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        // Disabled so the user cannot drag it; the padding is removed so the track has no inset.
        seekBar.setEnabled(false);
        seekBar.setPadding(0, 0, 0, 0);

        // orginDataObject must be non-null here. optJSONObject returns null when the key is absent
        // or does not hold an object.
        JSONObject nowPlayBillJsObj = item.orginDataObject.optJSONObject("nowPlayBill");
       if (nowPlayBillJsObj != null) {
           String starttime = nowPlayBillJsObj.optString("starttime");
           String endtime = nowPlayBillJsObj.optString("endtime");
           String name = nowPlayBillJsObj.optString("name");

           // Both formats use the device's default time zone. HH:mm shows only the clock times of
           // the slot.
           SimpleDateFormat format = new SimpleDateFormat("HH:mm");
           SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
           channelProgram.setText(name);
           // An empty name counts as no program, even when times are present.
           if (TextUtils.isEmpty(name)) {
               seekBar.setProgress(0);
               tvaAllTime.setText("00:00");
               tvProgress.setText("00:00");
           } else {
               try {


                   // optString returns an empty string for a missing key, and parsing that text
                   // throws ParseException, as does any text that does not match the pattern.
                   Date p_starttime = dateFormat.parse(starttime);
                   Date p_endtime = dateFormat.parse(endtime);
                   long p_starttimeTime = p_starttime.getTime();
                   long endtimeTime = p_endtime.getTime();
                   long nowTime = System.currentTimeMillis();


                   // Past the end, progress is 100 against a max of 100.
                   // Before the start, it is 0.
                   if (nowTime >= endtimeTime) {
                       seekBar.setMax(100);
                       seekBar.setProgress(100);
                   } else if (nowTime < p_starttimeTime) {
                       seekBar.setProgress(0);
                   } else {
                       // Max and progress are both in minutes, truncated. A 20:00 to 21:30 slot
                       // seen at 20:45 gives max 90 and progress 45, so the bar is half full.
                       seekBar.setMax((int) ((endtimeTime - p_starttimeTime) / 60000));
                       seekBar.setProgress((int) ((nowTime - p_starttimeTime) / 60000));
                   }

                   // tvaAllTime shows the slot's end clock time and tvProgress its start time;
                   // neither shows elapsed time.
                   tvaAllTime.setText(format.format(p_endtime));
                   tvProgress.setText(format.format(p_starttime));


               } catch (ParseException e) {
                   // After a parse failure, the card falls back to the same zeroed state used for
                   // a missing program.
                   e.printStackTrace();
                   seekBar.setProgress(0);
                   tvaAllTime.setText("00:00");
                   tvProgress.setText("00:00");
               }
           }
       } else {
           seekBar.setProgress(0);
           tvaAllTime.setText("00:00");
           tvProgress.setText("00:00");
       }

    }
}
