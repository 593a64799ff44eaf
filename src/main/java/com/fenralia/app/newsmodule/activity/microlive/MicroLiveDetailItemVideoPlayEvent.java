/*
 * Mutable holder for one boolean, set before the event is posted and read by its receiver.
 */
package com.fenralia.app.newsmodule.activity.microlive;

/**
 * 微直播详情页的播放器事件：true 销毁播放器，false 暂停
 */
public class MicroLiveDetailItemVideoPlayEvent {

    private boolean data;

    public boolean getData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
