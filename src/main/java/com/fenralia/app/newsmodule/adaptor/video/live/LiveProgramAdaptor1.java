/*
 * Draws one program guide row with its start time and name. The colour and replay icon are chosen
 * from the row's guide state and from whether it is the selected row.
 */
package com.fenralia.app.newsmodule.adaptor.video.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;

import java.text.SimpleDateFormat;

/**
 * 节目行：开始时间、节目名；播放中的行蓝字，未开始与不可回看灰字，可回看与直播显示回看图标
 */
public class LiveProgramAdaptor1 extends LiveProgramAdaptor {

    /**
     * One formatter serves all rows. HH:mm is 24-hour time, for example 20:05.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public LiveProgramAdaptor1(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given, otherwise inflates a new one.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.aappfactory_itemprogram1, parent, false);
        ProgramListItem item = list.get(position);
        ProgramListItem.GuideItemState state = ProgramListItem.getItemState(item);
        TextView name = view.findViewById(R.id.programName);
        TextView time = view.findViewById(R.id.time);
        name.setText(item.name);
        time.setText(timeFormat.format(DateParse.parseDate(item.starttime, null)));
        // The selected row is blue whatever its state. Otherwise LIVE or REPLAY rows use _333 and
        // every other state uses _999, so an unselected REPLAY row is _333.
        int color = position == selectedIndex ? R.color.style_blue
                : (state == ProgramListItem.GuideItemState.LIVE || state == ProgramListItem.GuideItemState.REPLAY) ? R.color._333 : R.color._999;
        name.setTextColor(ContextCompat.getColor(context, color));
        time.setTextColor(ContextCompat.getColor(context, color));
        // The replay icon shows only on unselected LIVE or REPLAY rows, so the selected row never
        // has it.
        view.findViewById(R.id.iv_replay_btn).setVisibility(position != selectedIndex
                && (state == ProgramListItem.GuideItemState.LIVE || state == ProgramListItem.GuideItemState.REPLAY) ? View.VISIBLE : View.GONE);
        return view;
    }
}
