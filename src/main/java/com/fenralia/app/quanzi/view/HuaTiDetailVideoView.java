/*
 * A player control component. attach stores the ControlWrapper it is given, and getView hands back
 * this view itself. The five player callbacks have empty bodies, so player events don't change the
 * view. A click on the view calls the restart listener if one is set.
 */
package com.fenralia.app.quanzi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.fenralia.app.newsmodule.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

/**
 * 视频帖一页的控制层：封面、播放键、点赞评论分享栏与进度条；点击时交给重新播放的监听
 */
public class HuaTiDetailVideoView extends FrameLayout implements IControlComponent {

    public interface OnReStartPlayListener {
        void onReStartPlay();
    }

    private ControlWrapper mControlWrapper;
    private OnReStartPlayListener mListener;
    /** 为 true 时点击重新走播放流程 */
    private boolean mReStartPlay;

    public HuaTiDetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes the layout's children direct children of this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_huati_detail_video_view, this, true);
        setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onReStartPlay();
            }
        });
    }

    public void setReStartPlay(boolean reStartPlay) {
        mReStartPlay = reStartPlay;
    }

    public void setOnReStartPlayListener(OnReStartPlayListener listener) {
        mListener = listener;
    }

    /**
     * Returns null until attach has been called.
     */
    public ControlWrapper getControlWrapper() {
        return mControlWrapper;
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
