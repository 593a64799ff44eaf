/*
 * Frame that layers a pay overlay, inflated at construction, over a video surface and control
 * layer that `controls()` creates on first use. Callers queue programs with `addMediaObjs`, then
 * `playVideobj` loads the first line of one program into the VideoView. A state listener keeps the
 * loading, error, duration and play-button views in step with playback. Full-screen taps are only
 * reported through OnPlayerListener, and the host changes the layout. `pause`, `resume`, `stop`
 * and `isPlaying` do nothing before the video view exists.
 */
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

    /**
     * The pay overlay views exist from construction, unlike the video controls.
     */
    private final View payLayout;
    private final TextView payAmount;
    private final TextView vipPayAmount;
    private final TextView payTips;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    /** 播放器回调：全屏切换（isHigh 为进入全屏） */
    public interface OnPlayerListener {
        void ontoggleFullScreen(int addHeight, boolean isHigh);
    }

    private final java.util.List<com.fenralia.app.newsmodule.model.VideoPlayObj> mediaObjs = new java.util.ArrayList<>();
    /**
     * Created together with `controls` in `controls()` and null until then, which the playback
     * methods check.
     */
    private xyz.doikki.videoplayer.player.VideoView videoView;
    private View controls;
    private OnPlayerListener onPlayerListener;
    private boolean autoPlay;
    private boolean timeLabelShowHour;
    private boolean fullScreenEnable = true;
    /**
     * Holds the full-screen state last reported to the listener, not the real layout, and flips on
     * each accepted tap.
     */
    private boolean isHigh;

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
        // Delegates with a null member price, then hides the member price view that the
        // four-argument form shows.
        showPayAmountLayout(show, price, null, tips);
        vipPayAmount.setVisibility(GONE);
    }

    /**
     * 原价与会员价都显示
     */
    public void showPayAmountLayout(boolean show, String price, String vipPrice, String tips) {
        payLayout.setVisibility(show ? VISIBLE : GONE);
        // Hiding returns early, so the inner views keep their earlier texts.
        if (!show) {
            return;
        }
        // The prices are passed as format arguments to the string resources.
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

    /** 控制层（标题栏、加载、出错、时长、全屏），第一次播放时建出 */
    private View controls() {
        // Adding the video at index 0 puts it under the pay overlay, and the controls are appended
        // on top of both.
        if (controls == null) {
            videoView = new xyz.doikki.videoplayer.player.VideoView(getContext());
            addView(videoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controls = LayoutInflater.from(getContext()).inflate(R.layout.video_player_controls, this, false);
            addView(controls);
            videoView.addOnStateChangeListener(new xyz.doikki.videoplayer.player.BaseVideoView.SimpleOnStateChangeListener() {
                @Override
                public void onPlayStateChanged(int playState) {
                    // The loading view shows while preparing or buffering, and the error view
                    // shows only in the error state; the play button label is refreshed on every
                    // state change.
                    controls.findViewById(R.id.videoLoading).setVisibility(playState == xyz.doikki.videoplayer.player.VideoView.STATE_PREPARING
                            || playState == xyz.doikki.videoplayer.player.VideoView.STATE_BUFFERING ? VISIBLE : GONE);
                    setErrorViewVisible(playState == xyz.doikki.videoplayer.player.VideoView.STATE_ERROR ? VISIBLE : GONE);
                    if (playState == xyz.doikki.videoplayer.player.VideoView.STATE_PREPARED) {
                        // For example, 3725000 ms gives 3725 s, shown as 01:02:05 with hours or
                        // 62:05 without.
                        long seconds = videoView.getDuration() / 1000;
                        ((TextView) controls.findViewById(R.id.videoTime)).setText(timeLabelShowHour
                                ? String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                                : String.format("%02d:%02d", seconds / 60, seconds % 60));
                    }
                    ((TextView) controls.findViewById(R.id.videoPlayBtn)).setText(videoView.isPlaying() ? R.string.video_pause : R.string.video_play);
                }
            });
            controls.findViewById(R.id.videoPlayBtn).setOnClickListener(v -> {
                // Tap order: playing pauses, idle starts, completed replays from the start, and
                // any other state, such as paused, resumes.
                int state = videoView.getCurrentPlayState();
                if (videoView.isPlaying()) {
                    pause();
                } else if (state == xyz.doikki.videoplayer.player.VideoView.STATE_IDLE) {
                    videoView.start();
                } else if (state == xyz.doikki.videoplayer.player.VideoView.STATE_PLAYBACK_COMPLETED) {
                    videoView.replay(true);
                } else {
                    resume();
                }
            });
            controls.findViewById(R.id.videoFullScreen).setOnClickListener(v -> {
                // When full screen is disabled or no listener is set, the tap is ignored and
                // `isHigh` stays unchanged; this button always passes 0 as `addHeight`.
                if (fullScreenEnable && onPlayerListener != null) {
                    isHigh = !isHigh;
                    onPlayerListener.ontoggleFullScreen(0, isHigh);
                }
            });
        }
        return controls;
    }

    public void setTimeLabelShowHour(boolean showHour) {
        timeLabelShowHour = showHour;
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        onPlayerListener = listener;
    }

    public void hideButtonBack() {
        // This method and the other view setters call `controls()`, so they build the video and
        // control views if those do not exist yet.
        controls().findViewById(R.id.videoBack).setVisibility(GONE);
    }

    /** 为 true 时 playVideobj 选好线路即开始播放 */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setTopControlViewVisible(int visibility) {
        controls().findViewById(R.id.videoTopControl).setVisibility(visibility);
    }

    /** 播放按钮回到“播放中”的样子 */
    public void resume_button_playstatus() {
        ((TextView) controls().findViewById(R.id.videoPlayBtn)).setText(R.string.video_pause);
    }

    public void setErrorViewVisible(int visibility) {
        controls().findViewById(R.id.videoError).setVisibility(visibility);
    }

    public void setvideoQualityTitleViseble(int visibility) {
        controls().findViewById(R.id.videoQuality).setVisibility(visibility);
    }

    public void setSmallView(int visibility) {
        controls().findViewById(R.id.videoSmall).setVisibility(visibility);
    }

    public void setFullScreenBtnVisible(int visibility) {
        controls().findViewById(R.id.videoFullScreen).setVisibility(visibility);
    }

    public void toggleFullScreenEnable(boolean enable) {
        fullScreenEnable = enable;
    }

    public java.util.List<com.fenralia.app.newsmodule.model.VideoPlayObj> getMediaObjs() {
        // Returns the live list, so a caller's changes affect what `playVideobj` plays.
        return mediaObjs;
    }

    public void addMediaObjs(com.fenralia.app.newsmodule.model.VideoPlayObj obj) {
        mediaObjs.add(obj);
    }

    public void showLoadingView() {
        controls().findViewById(R.id.videoLoading).setVisibility(VISIBLE);
    }

    /** 播放第 index 个节目的第一条线路 */
    public void playVideobj(int index) {
        // Makes sure `videoView` and `controls` exist. `index` must lie within `mediaObjs`, and
        // the program needs at least one media item, or `get` throws.
        controls();
        com.fenralia.app.newsmodule.model.VideoPlayObj obj = mediaObjs.get(index);
        ((TextView) controls.findViewById(R.id.videoTitle)).setText(obj.getTitle());
        ((TextView) controls.findViewById(R.id.videoQuality)).setText(obj.getMediaItem().get(0).getQuality());
        // The previous stream is released before the new URL is set, so switching programs starts
        // afresh.
        videoView.release();
        videoView.setUrl(obj.getMediaItem().get(0).getAddress());
        // Without `autoPlay`, the view waits until the play button's idle branch starts it.
        if (autoPlay) {
            videoView.start();
        }
    }

    public void resume() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void stop() {
        if (videoView != null) {
            // Stop releases the player instead of pausing it.
            videoView.release();
        }
    }

    public boolean isPlaying() {
        // Returns false until `controls()` has created the video view.
        return videoView != null && videoView.isPlaying();
    }
}
