/*
 * Fills each grid cell of the publish fragment with one image, passed as a string to
 * JHGlideUtils.loadNetImg, plus a delete button. Tapping the cell opens a dialog that shows that
 * image. Tapping delete asks the fragment to remove it through onClickDeleteImg. Both taps are
 * ignored when JHAppUtil.isFastClick reports a repeat.
 */
package com.example.circleandburst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.circleandburst.R;
import com.example.circleandburst.fragment.JHBurstPublishFragment;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHDialogUtils;
import com.example.circleandburst.utils.JHGlideUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class JHAddImgVideoAdapter extends JHAbsBaseAdapter<String> {

    private JHBurstPublishFragment mFragment;

    public JHAddImgVideoAdapter(JHBurstPublishFragment fragment) {
        // The fragment must already be attached, since its context is read here for the base
        // adapter.
        super(fragment.getContext(), R.layout.jh_item_show_img_delete);
        mFragment = fragment;
    }


    @Override
    protected void onFillComponentData(final ViewHolder holder, final String bean, int position) {

        RelativeLayout fm_lay = (RelativeLayout) holder.getComponentById(R.id.fm_lay);
        ImageView im_img = (ImageView) holder.getComponentById(R.id.im_img);
        ImageView im_delete = (ImageView) holder.getComponentById(R.id.im_delete);
        JHGlideUtils.loadNetImg(im_img, bean);

        fm_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning early skips the dialog but still records the click for analytics.
                if (JHAppUtil.isFastClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                JHDialogUtils.showImageDialog(mFragment.getContext(), bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        im_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A repeated tap is dropped so the same image is not sent to onClickDeleteImg
                // twice in a row.
                if (JHAppUtil.isFastClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                mFragment.onClickDeleteImg(bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


}
