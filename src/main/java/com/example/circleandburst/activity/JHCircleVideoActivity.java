/*
 * Full-screen player that builds a VideoView in code and plays the URL passed under the
 * Intent.ACTION_ATTACH_DATA extra key. Pause, resume and release follow the activity's own
 * lifecycle callbacks.
 */
package com.example.circleandburst.activity;

import android.content.Intent;
import android.os.Bundle;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 圈子视频播放：动作"包名.circlevideoview"打开，播放 Intent.ACTION_ATTACH_DATA 下的视频地址
 */
public class JHCircleVideoActivity extends JHBaseActivity {

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoView = new VideoView(this);
        setContentView(mVideoView);
        mVideoView.setUrl(getIntent().getStringExtra(Intent.ACTION_ATTACH_DATA));
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player when the activity is destroyed; the view is not used after this.
        mVideoView.release();
    }
}
