package com.fenralia.app.cloud.ijkplayersdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenralia.app.cloud.ijkplayer.R;

/**
 * 视频播放器：画面上的付费层显示价格、会员价和提示
 */
public class VideoPlayer extends FrameLayout {

    private final View payLayout;
    private final TextView payAmount;
    private final TextView vipPayAmount;
    private final TextView payTips;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_player_pay_layout, this, true);
        payLayout = findViewById(R.id.videoPayLayout);
        payAmount = findViewById(R.id.videoPayAmount);
        vipPayAmount = findViewById(R.id.videoVipPayAmount);
        payTips = findViewById(R.id.videoPayTips);
    }

    /**
     * 只有一个价格（无会员价，或会员看会员价）
     */
    public void showPayAmountLayout(boolean show, String price, String tips) {
        showPayAmountLayout(show, price, null, tips);
        vipPayAmount.setVisibility(GONE);
    }

    /**
     * 原价与会员价都显示
     */
    public void showPayAmountLayout(boolean show, String price, String vipPrice, String tips) {
        payLayout.setVisibility(show ? VISIBLE : GONE);
        if (!show) {
            return;
        }
        payAmount.setText(getContext().getString(R.string.video_pay_amount, price));
        vipPayAmount.setText(getContext().getString(R.string.vip_pay_amount, vipPrice));
        vipPayAmount.setVisibility(VISIBLE);
        payTips.setText(tips);
    }

    public void setPayAmountClickListener(OnClickListener listener) {
        payAmount.setOnClickListener(listener);
    }

    public void setVipPayAmountClickListener(OnClickListener listener) {
        vipPayAmount.setOnClickListener(listener);
    }
}
