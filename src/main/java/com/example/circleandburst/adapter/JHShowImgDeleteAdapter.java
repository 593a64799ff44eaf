/*
 * Shows picked local media tiles, each with a delete button. Videos load from their original path
 * and show a tag, while images load from their compressed path when compression was done. Delete
 * taps only pass the bean to the listener set through setOnClickDeleteImg; removing it from the
 * list and refreshing is left to that listener.
 */
package com.example.circleandburst.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.app.utils.PictureAndVideoSelectUtils;
import com.example.circleandburst.R;
import com.example.circleandburst.bean.LocalMediaWithState;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class JHShowImgDeleteAdapter extends JHAbsBaseAdapter<LocalMediaWithState> {

    public JHShowImgDeleteAdapter(Context context) {
        super(context, R.layout.jh_item_show_img_delete);
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, final LocalMediaWithState bean, int position) {
        RelativeLayout fmLay = (RelativeLayout) holder.getComponentById(R.id.fm_lay);
        ImageView imImg = (ImageView) holder.getComponentById(R.id.im_img);
        ImageView imDelete = (ImageView) holder.getComponentById(R.id.im_delete);
        ImageView videoTag = (ImageView) holder.getComponentById(R.id.videoTag);

        // The tag visibility is set in both branches, so a recycled tile never shows a stale video
        // marker.
        if(PictureAndVideoSelectUtils.isVideo(bean.getLocalMedia())){
            Glide.with(getContext()).load(bean.getLocalMedia().getPath()).into(imImg);
            videoTag.setVisibility(View.VISIBLE);

        }else {
            videoTag.setVisibility(View.GONE);
            // Compressed images show the compressed file, so the preview matches the file that was
            // produced; otherwise the original path is loaded.
            if (bean.getLocalMedia().isCompressed()) {
                Glide.with(getContext()).load(bean.getLocalMedia().getCompressPath()).into(imImg);
            } else {
                Glide.with(getContext()).load(bean.getLocalMedia().getPath()).into(imImg);
            }
        }
        imDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no null check here, so setOnClickDeleteImg must be called before a
                // delete button can be tapped.
                onClickDeleteImg.onDeleteImg(bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private OnDeleteImg onClickDeleteImg;

    public void setOnClickDeleteImg(OnDeleteImg onClickDeleteImg) {
        this.onClickDeleteImg = onClickDeleteImg;
    }

    /**
     * Receives the full bean, letting the implementer find and remove the matching entry.
     */
    public interface OnDeleteImg {
        public void onDeleteImg(LocalMediaWithState bean);
    }
}
