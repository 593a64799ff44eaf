/*
 * Shows local videos as tiles, loading each preview from the video's file path through
 * JHGlideUtils.loadRadio. A tap on the preview hands the item to the activity's onClickItem, so
 * the activity owns the selection logic.
 */
package com.example.circleandburst.adapter;

import android.view.View;
import android.widget.ImageView;

import com.example.circleandburst.R;
import com.example.circleandburst.activity.JHPickVideoActivity;
import com.example.circleandburst.bean.JHPickVideoInfo;
import com.example.circleandburst.utils.JHGlideUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class JHPickVideoAdapter extends JHAbsBaseAdapter<JHPickVideoInfo> {

    private JHPickVideoActivity mActivity;

    public JHPickVideoAdapter(JHPickVideoActivity activity) {
        super(activity, R.layout.jh_item_pick_video);
        mActivity = activity;
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, final JHPickVideoInfo bean, int position) {
        ImageView ivVideo = (ImageView) holder.getComponentById(R.id.iv_video);
        ImageView ivPlay = (ImageView) holder.getComponentById(R.id.iv_play);

        JHGlideUtils.loadRadio(mActivity, bean.getPath(), ivVideo);

        // Only the preview image takes taps; there is no fast-click guard, so repeated taps each
        // reach the activity.
        ivVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onClickItem(bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
