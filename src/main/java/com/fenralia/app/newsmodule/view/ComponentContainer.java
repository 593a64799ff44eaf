package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenralia.app.cloud.ijkplayersdk.video.MultiVideoPlayer;
import android.app.Activity;

import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;

import org.json.JSONObject;

import java.util.List;

/**
 * 列表头部的组件容器，没有组件时隐藏
 */
public class ComponentContainer extends LinearLayout {

    public final NewsListItemStyleAdaptor componentListItemStyleAdaptor;
    public MultiVideoPlayer mMultiVideoPlayer;
    private ListView mListView;
    private View rootView;

    public ComponentContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        componentListItemStyleAdaptor = new NewsListItemStyleAdaptor((Activity) context, null);
    }

    public void updateComponent(List<JSONObject> componentItems) {
        setVisibility(componentItems == null || componentItems.isEmpty() ? GONE : VISIBLE);
    }

    public void setmListView(ListView listView) {
        this.mListView = listView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void stopWindows() {
        if (mMultiVideoPlayer != null) {
            mMultiVideoPlayer.onPause();
        }
    }

    public void stopUpSmallVideoUi() {
        stopWindows();
    }

    public void dispose() {
        mMultiVideoPlayer = null;
        mListView = null;
        rootView = null;
    }
}
