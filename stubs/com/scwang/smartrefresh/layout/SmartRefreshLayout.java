// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): a frame around one
// list (its content); reaching the last row starts a load-more. Dragging down with the list at
// its top moves the list down with the finger; let go past the header height it starts a
// refresh. A view added under the content is a second floor: let go past twice the header height
// the list slides away and the floor stays open, until a drag up where the floor cannot scroll
// further (its pull-back end) or moveSpinner(0) closes it. No header view is drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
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
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private int primaryColor;
    private View content;
    private final int headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
    private float downY;
    private boolean floorOpen;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            // The list reports its own scrolling; the last row coming fully into view loads more.
            list.getViewTreeObserver().addOnScrollChangedListener(() -> {
                int count = list.getCount();
                if (enableAutoLoadMore && count > 0 && list.getLastVisiblePosition() == count - 1 && !list.canScrollList(1)) {
                    autoLoadMore();
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null) {
            float dy = ev.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            return floorOpen ? dy < -slop && !canScroll(getChildAt(0))
                    : enableRefresh && dy > slop && !content.canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!floorOpen && content != null) {
                    content.setTranslationY(Math.max(0, dy));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (floorOpen) {
                    moveSpinner(dy < -headerHeight ? 0 : getHeight());
                } else if (getChildAt(0) != content && dy > 2 * headerHeight) {
                    moveSpinner(getHeight());
                } else {
                    moveSpinner(0);
                    if (dy > headerHeight) {
                        autoRefresh();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                moveSpinner(floorOpen ? getHeight() : 0);
                break;
        }
        return true;
    }

    /** Moves the content down by spinner pixels; the full height opens the second floor. */
    private void moveSpinner(int spinner) {
        if (content != null) {
            content.setTranslationY(spinner);
        }
        floorOpen = spinner > 0 && spinner >= getHeight();
        if (spinner == 0) {
            refreshing = false;
        }
    }

    private static boolean canScroll(View view) {
        if (view.canScrollVertically(1)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (canScroll(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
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

    /** 列表滚到底时是否自动加载更多 */
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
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

    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh();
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
            moveSpinner(spinner);
            return null;
        };
    }

    /** 结束加载并标记没有更多 */
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }
}
