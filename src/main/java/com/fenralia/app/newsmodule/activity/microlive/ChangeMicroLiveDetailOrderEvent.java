package com.fenralia.app.newsmodule.activity.microlive;

/**
 * 微直播详情页的动态排序改变
 */
public class ChangeMicroLiveDetailOrderEvent {
}
