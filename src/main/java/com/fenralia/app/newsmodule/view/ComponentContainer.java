/*
 * Header for a list that shows a vertical RecyclerView of page components and hides itself when
 * there are none. updateComponent() turns raw JSON objects into ComponentItem rows and hands them,
 * with the style adaptor's catalog item, to BaseComponentAdapter. onMeasure lets the inner list
 * grow to its full height, and dispose() tears down rows that implement IEvent and drops the held
 * references.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.cloud.ijkplayersdk.video.MultiVideoPlayer;
import android.app.Activity;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.adaptor.component.IEvent;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.fragment.ugc.BaseComponentAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表头部的组件容器：组件列表（BaseComponentAdapter，按 widget 选行样式），没有组件时隐藏
 */
public class ComponentContainer extends LinearLayout {

    public final NewsListItemStyleAdaptor componentListItemStyleAdaptor;
    public MultiVideoPlayer mMultiVideoPlayer;
    public final RecyclerView componentList;
    public final BaseComponentAdapter<ComponentItem> componentAdapter;
    private ListView mListView;
    private View rootView;

    public ComponentContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        // The context must be an Activity, or this cast throws ClassCastException while the view
        // is being built.
        componentListItemStyleAdaptor = new NewsListItemStyleAdaptor((Activity) context, null);
        componentList = new RecyclerView(context);
        componentList.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is off so the inner list does not scroll on its own inside the outer
        // list.
        componentList.setNestedScrollingEnabled(false);
        componentAdapter = new BaseComponentAdapter<>(context);
        componentList.setAdapter(componentAdapter);
        addView(componentList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 列表头部按不限高度量取（ListView 给的是带列表高度的 UNSPECIFIED），组件列表据此铺开全部行
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Only the size is reset here; EXACTLY and AT_MOST specs pass through unchanged.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void updateComponent(List<JSONObject> componentItems) {
        // Null or empty input hides the container but the rest still runs, so the adapter is
        // handed an empty list.
        setVisibility(componentItems == null || componentItems.isEmpty() ? GONE : VISIBLE);
        List<ComponentItem> list = new ArrayList<>();
        // The null check in the loop condition turns a null input into an empty list instead of
        // throwing.
        for (int i = 0; componentItems != null && i < componentItems.size(); i++) {
            list.add(ComponentItem.parse(componentItems.get(i)));
        }
        componentAdapter.setCatalogItem(componentListItemStyleAdaptor.catalogItem);
        componentAdapter.setDate(list);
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
        // 释放组件行持有的订阅与请求
        for (int i = 0; i < componentList.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = componentList.getChildViewHolder(componentList.getChildAt(i));
            if (holder instanceof IEvent) {
                ((IEvent) holder).destroy();
            }
        }
        mMultiVideoPlayer = null;
        mListView = null;
        rootView = null;
    }
}
