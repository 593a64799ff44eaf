/*
 * Shows upload progress as a popup with a thumbnail, a progress bar and a percentage label.
 * Callers push progress through setProcess as a fraction from 0 to 1. Reaching exactly 1 finishes
 * and resets the bar and closes the popup. The cancel icon also resets the bar, calls
 * MyClickListener.delete when a listener is set, and then closes the popup.
 */
package com.fenralia.appcloud.project.gxapp.view.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.utils.ImageTools;
import com.fenralia.appcloud.project.gxapp.view.widget.FlikerProgressBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import razerdp.basepopup.BasePopupWindow;

/**
 * 上传视频框
 */
public class UploadVideo extends BasePopupWindow {
    private FlikerProgressBar round_flikerbar;
    private ImageView iv_upload;
    private ImageView cancel;
    private RelativeLayout re;
    private TextView processView;
    private MyClickListener myClickListener;
    private Context context;

    public UploadVideo(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }


    private void initView() {
        re = (RelativeLayout) findViewById(R.id.re);
        cancel = (ImageView) findViewById(R.id.cancel);
        round_flikerbar = (FlikerProgressBar) findViewById(R.id.round_flikerbar);
        iv_upload = (ImageView) findViewById(R.id.iv_upload);
        processView = (TextView) findViewById(R.id.process);
        re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 底部视图点击使其不可点击 避免点击到主页面上
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Cancel resets the bar, notifies myClickListener if set, and closes the popup.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same finish-then-reset order as setProcess does on completion, leaving
                // the bar cleared.
                round_flikerbar.finishLoad();
                round_flikerbar.reset();
                if (myClickListener != null) {
                    myClickListener.delete();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setProcess(float process) {
        // The bar takes a percentage. For example, 0.375 sets 37.5 and the label shows 37%,
        // because the int cast drops the fraction.
        round_flikerbar.setProgress(process * 100);
        processView.setText((int)(process * 100) + "%");

        // Compared exactly with 1f, so the caller must pass 1 itself; a value such as 0.999 leaves
        // the popup open with the label at 99%.
        if (process == 1f) {
            round_flikerbar.finishLoad();
            round_flikerbar.reset();
            dismiss();
        }
    }

    public void setImage(String imgurl) {
        // Loads the image at imgurl into iv_upload through ImageTools, using this popup's context.
        ImageTools.thumbImages(context, imgurl, iv_upload);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_upload_video);
    }

    public void setMyClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    public interface MyClickListener {
        /**
         * 删除
         */
        void delete();
    }
}
