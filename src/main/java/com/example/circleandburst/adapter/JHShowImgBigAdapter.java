/*
 * Shows circle media items as tiles; video items get a visible tag and a loading placeholder
 * drawable. A tap is ignored when it is a rapid repeat. A video with a network URL launches the
 * player activity matched by a package-based action, and an item that is neither video nor audio
 * opens an image dialog on its logo.
 */
package com.example.circleandburst.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.example.app.bean.AppCircleItem;
import com.example.circleandburst.R;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHDialogUtils;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.utils.JHToastUtils;
import com.example.circleandburst.utils.LoginUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class JHShowImgBigAdapter extends JHAbsBaseAdapter<AppCircleItem> {
    /**
     * This holds the same context that was given to the base adapter, and the image dialog uses
     * it.
     */
    Context context;
    public JHShowImgBigAdapter(Context context) {
        super(context, R.layout.jh_item_show_img_normal);
        this.context = context;
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, final AppCircleItem bean, int position) {
        RelativeLayout reRoot = (RelativeLayout) holder.getComponentById(R.id.re_root);
        ImageView imImg = (ImageView) holder.getComponentById(R.id.im_img);
        View videoTag = holder.getComponentById(R.id.videoTag);
        // The tag visibility is set in both branches, so a recycled tile never keeps the previous
        // item's video marker.
        if (bean.isVideo()){
            videoTag.setVisibility(View.VISIBLE);
            JHGlideUtils.loadNetImg(imImg, bean.getLogo(),
                    ContextCompat.getDrawable(getContext(), R.drawable.jh_video_loading));
        }else {
            videoTag.setVisibility(View.GONE);
            JHGlideUtils.loadNetImg(imImg, bean.getLogo());
        }
        reRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (JHAppUtil.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;

                }
                // Audio items enter this branch but start nothing, so they never open the image
                // dialog; only video goes on toward playback.
                if (bean.isVideo() || bean.isAudio()){
                    if (bean.isVideo()){
                        if (!URLUtil.isNetworkUrl(bean.getUrl())) {
                            JHToastUtils.showToast(getContext(), "视频地址不正确，无法播放");
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        Intent intent = new Intent();
                        // The action is the app package name plus ".circlevideoview", so it
                        // matches only an activity declaring that exact action.
                        intent.setAction(getContext().getPackageName() + ".circlevideoview");
                        // startActivity runs only when LoginUtils.queryIntentActivities returns
                        // true; otherwise the tap just falls through to tracking.
                        if (LoginUtils.queryIntentActivities(getContext(),intent)){
                            // The extras use standard constants as plain keys: EXTRA_REFERRER
                            // holds true and ACTION_ATTACH_DATA holds the video URL, so the player
                            // must read these same keys.
                            intent.putExtra(Intent.EXTRA_REFERRER, true);
                            intent.putExtra(Intent.ACTION_ATTACH_DATA,bean.getUrl());
                            getContext().startActivity(intent);
                        }
                    }
                } else {
                    JHDialogUtils.showImageDialog(context, bean.getLogo());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
