/*
 * Shows a share popup with four tappable rows, each tied to a fixed SHARE_MEDIA target. Tapping a
 * row hands that target to MyClickListener.share, then closes the popup and records the click for
 * analytics. setMyClickListener must be called before any row is tapped, because every handler
 * calls the listener without a null check.
 */
package com.fenralia.appcloud.project.gxapp.view.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import razerdp.basepopup.BasePopupWindow;

/**
 * 分享pop
 */
public class PopupShare extends BasePopupWindow {
    private LinearLayout wx_pyq;
    private LinearLayout ll_wx;
    private LinearLayout ll_qq;
    private LinearLayout ll_sina;
    private TextView text;
    private MyClickListener myClickListener;
    private Context context;

    public PopupShare(Context context) {
        super(context);
        this.context = context;
        // initView runs after super(context) so findViewById can search the popup view built from
        // onCreatePopupView.
        initView();
    }

    @Override
    public View getClickToDismissView() {
        // Returns the whole popup view as the view whose click dismisses the popup.
        return getPopupWindowView();
    }


    private void initView() {
        wx_pyq = (LinearLayout) findViewById(R.id.ll_wx_pyq);
        ll_wx = (LinearLayout) findViewById(R.id.ll_wx);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_sina = (LinearLayout) findViewById(R.id.ll_sina);
        // share is called before dismiss, so the listener receives the target while the popup is
        // still showing.
        wx_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myClickListener.share(SHARE_MEDIA.WEIXIN_CIRCLE);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myClickListener.share(SHARE_MEDIA.WEIXIN);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myClickListener.share(SHARE_MEDIA.QQ);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ll_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myClickListener.share(SHARE_MEDIA.SINA);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public View onCreatePopupView() {
        // Supplies the popup_share layout that holds the four rows initView looks up.
        return createPopupById(R.layout.popup_share);
    }

    public void setMyClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    @Override
    public View initAnimaView() {
        // No view is given for animation, and initShowAnimation below also returns null, so no
        // show animation is supplied.
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    public interface MyClickListener {
        /**
         * 分享
         */
        void share(SHARE_MEDIA share_media);
    }
}
