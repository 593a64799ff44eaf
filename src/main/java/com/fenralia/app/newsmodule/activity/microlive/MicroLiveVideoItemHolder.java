/*
 * Plays inline video for micro-live detail list items, sharing one VideoPlayer across every holder
 * through the static videoHandler. A click checks login, creates the shared player if needed,
 * loads the item's video with play, then attaches the player to this holder's videoXXX container
 * with addPlayer. Because holders are recycled, setItemData re-attaches the player only when this
 * holder's adapter position equals videoHandler.currentClickIndex and the player is playing;
 * otherwise it detaches the player from this container. Posted MicroLiveDetailItemVideoPlayEvent
 * events either pause the player or stop it and drop it, and a full-screen toggle moves the player
 * between the activity content view and the item.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.activity.FragmentActivityBase;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.microlive.Lives;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MicroLiveVideoItemHolder extends MicroLiveDetailItemBaseViewHolder implements View.OnClickListener, ViewTreeObserver.OnScrollChangedListener {

    /**
     * Static, so one handler and one player instance exist for the whole list; it is created when
     * the class loads, and its constructor registers it on the default EventBus at that time.
     */
    public final static VideoHandler videoHandler = new VideoHandler();

    @Override
    public void onScrollChanged() {
        // The owning RecyclerView is read through Utility.invokeFiled and may be null, so every
        // use is guarded before asking for the adapter position.
        RecyclerView mOwnerRecyclerView = (RecyclerView) Utility.invokeFiled(this, "mOwnerRecyclerView");
        if (mOwnerRecyclerView != null) {
            int index = mOwnerRecyclerView.getChildAdapterPosition(itemView);
            // Only the holder whose adapter position matches the clicked index logs its current
            // bounds while scrolling; other holders do nothing.
            if (videoHandler.currentClickIndex == index) {
                int top = itemView.getTop();
                int bottom = itemView.getBottom();
                Log.w(TAG, "top:" + top + " bottom:" + bottom + " getY :" + itemView.getY());
            }
        }
    }

    public static class VideoHandler {
        public VideoPlayer videoPlayer;
        /**
         * Adapter position of the item whose video was last loaded; -1 means no item has been
         * played yet.
         */
        public int currentClickIndex = -1;

        public VideoHandler() {
            EventBus.getDefault().register(this);
        }

        /**
         * Delivered on the main thread, which the view removal below needs. An event carrying true
         * stops the player, removes it from its parent and clears the reference so the next click
         * builds a new one; false only pauses it.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void disposePlayer(MicroLiveDetailItemVideoPlayEvent microLiveDetailItemVideoPlayEvent) {
            boolean isDestoryed = microLiveDetailItemVideoPlayEvent.getData();
            if (videoPlayer != null) {
                if (isDestoryed) {
                    videoPlayer.stop();
                    if (videoPlayer.getParent() != null)
                        ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);

                    // Clearing the shared reference makes onClick take the createPlayer path next
                    // time.
                    videoPlayer = null;

                } else videoPlayer.pause();
            }
        }
    }

    public MicroLiveVideoItemHolder(View itemView, int viewType) {
        super(itemView, viewType);
        // The click target is subLayout, and setItemData stores the bound Lives as its tag, which
        // onClick reads back.
        subLayout.setOnClickListener(this);
        itemView.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    /**
     * Binds the cover image and play overlay, then reconciles the shared player with this recycled
     * holder so it never shows another item's video.
     */
    @Override
    public void setItemData(Lives lives) {
        super.setItemData(lives);
        subLayout.setTag(lives);
        subLayout.setVisibility(View.VISIBLE);
        setSubLayoutSize();

        center_play.setVisibility(View.VISIBLE);

        hamapiImage.setVisibility(View.VISIBLE);
        try {

            hamapiImage.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            hamapiImage.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            // An empty image list makes get(0) throw, and any load failure falls back to the
            // default image resource.
            hamapiImage.load(lives.getImage().get(0));
        } catch (Exception e) {
            hamapiImage.setDefaultRes(true);
        }

        RecyclerView mOwnerRecyclerView = (RecyclerView) Utility.invokeFiled(this, "mOwnerRecyclerView");

        if (mOwnerRecyclerView != null && videoHandler.videoPlayer != null) {
            int index = mOwnerRecyclerView.getChildAdapterPosition(itemView);

            //当这个视频正在播放的显示播放窗口,
            if (videoHandler.currentClickIndex == index && videoHandler.videoPlayer.isPlaying()) {
                addPlayer();
            } else {
                // The player is removed only if it currently sits in this holder's own container;
                // a player attached to another item or full screen is left alone.
                if (videoHandler.videoPlayer.getParent() == videoXXX)
                    videoXXX.removeView(videoHandler.videoPlayer);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Without a login the click opens the login flow and still records the click with the
        // analytics helper before returning.
        if(!UserInfo.isLogin(itemView.getContext())){
            LoginUtils.invokeLogin(itemView.getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        Lives obj = (Lives) v.getTag();
        if (videoHandler.videoPlayer != null) {
            play(obj);
        }
        else {
            createPlayer();
            play(obj);
        }
        // Attaching runs after play, so the player appears in this item whether it was reused or
        // just created.
        addPlayer();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sizes the player to videoXXX's measured width and height, which are 0 before that container
     * is measured. A player already under another parent is moved here; one already in videoXXX is
     * left untouched.
     */
    protected void addPlayer() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(videoXXX.getMeasuredWidth(), videoXXX.getMeasuredHeight());
        if (videoHandler.videoPlayer.getParent() != null && videoHandler.videoPlayer.getParent() != videoXXX) {
            ((ViewGroup) videoHandler.videoPlayer.getParent()).removeView(videoHandler.videoPlayer);
            videoXXX.addView(videoHandler.videoPlayer, params);
        } else if (videoHandler.videoPlayer.getParent() == null) videoXXX.addView(videoHandler.videoPlayer, params);
    }

    /**
     * Builds the shared player with hour display on the time label and a listener that handles the
     * full-screen toggle; it is the only place videoHandler.videoPlayer is created.
     */
    protected void createPlayer() {
        videoHandler.videoPlayer = new VideoPlayer(itemView.getContext());
        videoHandler.videoPlayer.setTimeLabelShowHour(true);

        videoHandler.videoPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void ontoggleFullScreen(int addHeight, boolean isHigh) {
                super.ontoggleFullScreen(addHeight, isHigh);
                FragmentActivityBase context = (FragmentActivityBase) itemView.getContext();
                // Entering full screen sets the activity's isHigh flag and reparents the player
                // into the window's android.R.id.content with MATCH_PARENT size.
                if (isHigh) {
                    context.isHigh = true;
                    ViewGroup content = ((Activity) (itemView.getContext())).getWindow().getDecorView().findViewById(android.R.id.content);
                    ViewGroup parent = (ViewGroup) videoHandler.videoPlayer.getParent();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    parent.removeView(videoHandler.videoPlayer);
                    content.addView(videoHandler.videoPlayer, params);
                } else {
                    context.isHigh = false;
                    if (videoHandler.videoPlayer != null && videoHandler.videoPlayer.getParent() != null)
                        ((ViewGroup) videoHandler.videoPlayer.getParent()).removeView(videoHandler.videoPlayer);

                    if (videoHandler.videoPlayer != null)
                        addPlayer();
                }
            }
        });
        videoHandler.videoPlayer.hideButtonBack();
    }

    /**
     * Configures the shared player's controls, then either resumes the current video or replaces
     * its media list with this item's single video line and starts it.
     */
    protected void play(Lives obj) {
        KillMusicUtils.stopAudioPlay(itemView.getContext());

        videoHandler.videoPlayer.setAutoPlay(true);
        videoHandler.videoPlayer.setTopControlViewVisible(View.GONE);
        videoHandler.videoPlayer.resume_button_playstatus();
        RecyclerView mOwnerRecyclerView = (RecyclerView) Utility.invokeFiled(this, "mOwnerRecyclerView");

        int index = -1;//当前点击列表对应索引
        // Stays -1 when the owning RecyclerView cannot be found.
        if (mOwnerRecyclerView != null) index = mOwnerRecyclerView.getChildAdapterPosition(itemView);
        videoHandler.videoPlayer.setErrorViewVisible(View.GONE);
        videoHandler.videoPlayer.setvideoQualityTitleViseble(View.GONE);

        videoHandler.videoPlayer.setSmallView(View.GONE);
        videoHandler.videoPlayer.setFullScreenBtnVisible(View.GONE);
        videoHandler.videoPlayer.toggleFullScreenEnable(false);
        //new is equals old then direct resume

        if (videoHandler.currentClickIndex == index && videoHandler.videoPlayer.getMediaObjs().size() > 0) {
            // Resuming needs both the same position and a non-empty media list, so the very first
            // play, with index -1 and no media loaded, always goes on to load.
            videoHandler.videoPlayer.resume();
            return;
        }

        ///stop
        videoHandler.videoPlayer.stop();
        // One VideoPlayObj is built per click, titled with the item's content and holding a single
        // line whose address is the item's video path and whose quality label comes from the
        // standard_quility string.
        VideoPlayObj newItem = new VideoPlayObj();
        newItem.setTitle(obj.getContent());
        VideoPlayObj.VideoLineItem videoLineItem = new VideoPlayObj.VideoLineItem();
        videoLineItem.setAddress(obj.getVideopath());
        videoLineItem.setQuality(itemView.getResources().getString(R.string.standard_quility));
        newItem.getMediaItem().add(videoLineItem);

        // Clearing before adding keeps exactly one media object in the player, so playVideobj(0)
        // below targets this item.
        videoHandler.videoPlayer.getMediaObjs().clear();
        videoHandler.videoPlayer.addMediaObjs(newItem);


        // The index is recorded before playback starts, so setItemData and onScrollChanged can
        // recognise this holder as the playing one.
        videoHandler.currentClickIndex = index;


        if (newItem.getMediaItem().size() > 0) {
            videoHandler.videoPlayer.showLoadingView();
            videoHandler.videoPlayer.playVideobj(0);
        }

    }


    /**
     * A change of detail ordering shifts adapter positions, so the shared player is disposed
     * exactly as for a destroy event rather than left attached to a stale index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeQueryOrder(ChangeMicroLiveDetailOrderEvent changeMicroLiveDetailOrderEvent) {
        MicroLiveDetailItemVideoPlayEvent microLiveDetailItemVideoPlayEvent = new MicroLiveDetailItemVideoPlayEvent();
        microLiveDetailItemVideoPlayEvent.setData(true);
        videoHandler.disposePlayer(microLiveDetailItemVideoPlayEvent);
    }


}
