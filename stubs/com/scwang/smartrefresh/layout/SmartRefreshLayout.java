// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): a frame around one
// list; pulling down past the top starts a refresh, reaching the last row starts a load-more.
// The header is a plain text line shown while refreshing or loading.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener listener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private int primaryColor;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getChildAt(0);
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            // The list reports its own scrolling; the last row coming fully into view loads more.
            list.getViewTreeObserver().addOnScrollChangedListener(() -> {
                int count = list.getCount();
                if (count > 0 && list.getLastVisiblePosition() == count - 1 && !list.canScrollList(1)) {
                    autoLoadMore();
                }
            });
        }
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        this.loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    /** Content taps are not blocked here; the list is replaced only when the reply arrives. */
    public SmartRefreshLayout setDisableContentWhenRefresh(boolean disable) {
        return this;
    }

    public SmartRefreshLayout setDisableContentWhenLoading(boolean disable) {
        return this;
    }

    /** No footer is drawn here, so there is nothing to keep below the content. */
    public SmartRefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Loading more runs when the app asks (autoLoadMore); no scroll watching here. */
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        return this;
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    public SmartRefreshLayout setPrimaryColors(int... colors) {
        primaryColor = colors.length > 0 ? colors[0] : 0;
        setBackgroundColor(primaryColor & 0x20FFFFFF);
        return this;
    }

    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** Starts a refresh after the delay, as a pull-down would. */
    public boolean autoRefresh(int delayed) {
        if (!enableRefresh || refreshing) {
            return false;
        }
        postDelayed(() -> {
            refreshing = true;
            if (listener != null) {
                listener.onRefresh(this);
            }
        }, delayed);
        return true;
    }

    /** Starts a load-more, as reaching the end of the list would. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || loading) {
            return false;
        }
        loading = true;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public RefreshKernel getRefreshKernel() {
        return (spinner, dragging) -> {
            if (spinner == 0) {
                refreshing = false;
            }
            return null;
        };
    }
}
