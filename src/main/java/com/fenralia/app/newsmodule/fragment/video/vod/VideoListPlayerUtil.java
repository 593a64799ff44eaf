package com.fenralia.app.newsmodule.fragment.video.vod;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.VideoView;

import com.fenralia.app.model.news.ArticleItem;

/**
 * 列表内播放：一个播放器，放进被点击行的视频区域，点播放器打开详情
 */
public class VideoListPlayerUtil {

    private final Player player;

    public VideoListPlayerUtil(Activity activity, ListView listView) {
        this.player = new Player(activity);
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * @param hasGoods 带商品的视频，不在列表中播放，只打开详情
     */
    public void setPlayerContainer(View parent, ViewGroup layoutVideo, boolean hasGoods, View.OnClickListener openDetail, ArticleItem articleItem) {
        stopPlay();
        if (hasGoods) {
            openDetail.onClick(parent);
            return;
        }
        player.setOnClickListener(openDetail);
        layoutVideo.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 播放文章的视频地址（video 字段）
     */
    public void setVideoDetail(String catalogId, ArticleItem articleItem) {
        if (player.getParent() == null || articleItem.orginDataObject == null) {
            return;
        }
        player.setVideoURI(Uri.parse(articleItem.orginDataObject.optString("video")));
        player.start();
    }

    public void stopPlay() {
        player.stopPlayback();
        if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
    }

    public void onDestroy() {
        stopPlay();
    }

    /**
     * 列表播放器，pagePause 为页面离开时的暂停
     */
    public static class Player extends VideoView {

        public boolean pagePause;

        public Player(Activity activity) {
            super(activity);
        }

        /**
         * 页面回来时继续页面暂停前的播放
         */
        public void adResume() {
            if (pagePause) {
                pagePause = false;
                start();
            }
        }
    }
}
