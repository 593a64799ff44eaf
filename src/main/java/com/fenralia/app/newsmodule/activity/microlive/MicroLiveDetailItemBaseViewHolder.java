/*
 * Row holder for one live update. Binding writes the time and text. When the update has images it
 * shows the media area, sized 16:9 to the row width, with the first image loaded. The play icon is
 * hidden on every bind.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.microlive.Lives;

/**
 * 微直播详情的一条动态：时间与文字；图片或视频在 subLayout 中（16:9）
 */
public class MicroLiveDetailItemBaseViewHolder extends RecyclerView.ViewHolder {

    protected final String TAG = getClass().getSimpleName();
    protected final int viewType;
    protected TextView time;
    protected TextView content;
    protected View subLayout;
    protected View center_play;
    protected NetImageViewX hamapiImage;
    protected FrameLayout videoXXX;

    public MicroLiveDetailItemBaseViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        time = itemView.findViewById(R.id.liveTime);
        content = itemView.findViewById(R.id.liveContent);
        subLayout = itemView.findViewById(R.id.subLayout);
        center_play = itemView.findViewById(R.id.center_play);
        hamapiImage = itemView.findViewById(R.id.hamapiImage);
        videoXXX = itemView.findViewById(R.id.videoXXX);
    }

    public void setItemData(Lives lives) {
        time.setText(lives.getTime());
        content.setText(lives.getContent());
        // 有图时显示第一张
        boolean hasImage = lives.getImage() != null && !lives.getImage().isEmpty();
        // Visibility and the play icon are reset on each bind because rows are recycled between
        // updates with and without images.
        subLayout.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        center_play.setVisibility(View.GONE);
        if (hasImage) {
            setSubLayoutSize();
            hamapiImage.load(lives.getImage().get(0));
        }
    }

    /** 图片、视频区宽度铺满，高按 16:9 */
    protected void setSubLayoutSize() {
        // The width is the screen width minus the row's horizontal padding; e.g. 1080 px with no
        // padding gives a height of 1080 * 9 / 16 = 607 after integer division. Only the height is
        // set.
        int width = itemView.getResources().getDisplayMetrics().widthPixels - itemView.getPaddingLeft() - itemView.getPaddingRight();
        subLayout.getLayoutParams().height = width * 9 / 16;
    }
}
