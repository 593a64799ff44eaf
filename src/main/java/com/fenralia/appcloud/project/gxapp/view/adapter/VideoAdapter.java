/*
 * Shows a thumbnail for each VideoInfo, built from its path. Tapping a row hands that video to
 * ChooseVideoResult and closes the current screen. The chosen VideoInfo travels as an Intent extra
 * under the Intent.ACTION_ATTACH_DATA key, so the receiving activity must read it with that same
 * key.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.VideoInfo;
import com.fenralia.appcloud.project.gxapp.model.utils.ImageTools;
import com.fenralia.appcloud.project.gxapp.view.activity.personal.ChooseVideoResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class VideoAdapter extends SimpleBaseAdapter<VideoInfo> {

    public VideoAdapter(List<VideoInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoViewHolder viewHolder;
        if (convertView == null) {
            // Inflating against parent without attaching gives the row the parent's layout
            // parameters and leaves attaching to the list.
            convertView = mInflater.inflate(R.layout.adapter_video, parent, false);
            viewHolder = new VideoViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VideoViewHolder) convertView.getTag();
        }
        ImageTools.thumbImage(context, mList.get(position).getPath(), viewHolder.ivVideo);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The ACTION_ATTACH_DATA constant is only reused as an extra name. putExtra
                // accepts the bean only as a Parcelable or Serializable.
                intent.putExtra(Intent.ACTION_ATTACH_DATA, mList.get(position));
                intent.setClass(context, ChooseVideoResult.class);
                // context must be an Activity, because the next line casts it to one to finish
                // this screen right after starting the result screen. Any other context makes the
                // cast throw.
                context.startActivity(intent);
                ((Activity) context).finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    static class VideoViewHolder {
        ImageView ivVideo;

        public VideoViewHolder(View itemView) {
            ivVideo = (ImageView) itemView.findViewById(R.id.iv_video);
        }
    }
}
