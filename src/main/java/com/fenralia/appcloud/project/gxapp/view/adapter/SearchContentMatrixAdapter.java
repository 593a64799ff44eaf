/*
 * Fills each list row with one MatrixBean from dataList: a circular avatar, the nickname, the
 * description and a subscribe button whose label, text colour and background follow isAttention().
 * Rows are reused through a ViewHolder kept in the row's tag, and every getView call rebinds both
 * the data and the click listeners for the current position. Taps on the button and on the whole
 * row go to the AdapterClickListener given to setAdapterClickListener. That listener must be set
 * before the first tap, because both handlers call it directly.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.MatrixBean;
import com.fenralia.appcloud.project.gxapp.model.utils.ImageTools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class SearchContentMatrixAdapter extends MyBaseAdapter<MatrixBean> {
    private AdapterClickListener adapterClickListener;

    public SearchContentMatrixAdapter(Context context, List<MatrixBean> dataList) {

        super(context, dataList);
    }

    @Override
    public void setCount(int totalSize) {
        super.setCount(totalSize);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null root ignores the layout parameters declared on the layout's
            // root element. The holder is stored in the tag so that recycled rows skip the
            // findViewById lookups.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_search_matrix_content, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageTools.displayCircleImage(dataList.get(position).getUserImage(), holder.image, R.mipmap.default_logo);
        holder.section_name_tv.setText(dataList.get(position).getUserNickName());
        holder.title.setText(dataList.get(position).getDescription());
        // Both branches set the text, colour and background, so a recycled row never keeps the
        // subscribe state of the item it showed before.
        if (dataList.get(position).isAttention()) {
            holder.tv_read.setText("已订阅");
            holder.tv_read.setTextColor(getContext().getResources().getColor(R.color.gray_light));
            holder.tv_read.setBackgroundResource(R.drawable.shape_gray_45);
        } else {
            holder.tv_read.setText("+订阅");
            holder.tv_read.setTextColor(getContext().getResources().getColor(R.color.blue_middle));
            holder.tv_read.setBackgroundResource(R.drawable.shape_blue_middle_45);
        }
        // Listeners are replaced on every bind because a recycled row may now stand for another
        // position. The final position captured here is what the listener receives, and the tap is
        // also reported to the Sensors Data tracker.
        holder.tv_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterClickListener.Subscribe(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterClickListener.onItemClick(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    /**
     * Callbacks receive only the adapter position, so the receiver looks up the bean itself.
     */
    public interface AdapterClickListener {
        void Subscribe(int position);

        void onItemClick(int position);
    }

    /**
     * Holds the four child views that are looked up once per inflated row.
     */
    class ViewHolder {
        ImageView image;
        TextView section_name_tv;
        TextView title;
        TextView tv_read;

        public ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.section_iv);
            section_name_tv = (TextView) view.findViewById(R.id.section_name_tv);
            title = (TextView) view.findViewById(R.id.title);
            tv_read = (TextView) view.findViewById(R.id.tv_read);
        }
    }

}
