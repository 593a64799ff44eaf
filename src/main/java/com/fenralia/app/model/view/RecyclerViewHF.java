/*
 * Wraps whatever adapter is set in a HeaderAdapter that puts the header views first and shifts
 * inner positions by the header count. Inner change events reach the RecyclerView through an
 * observer that adds that offset. The headers list is shared between the view and its wrapper, so
 * adding a header updates both, and setAdapter swaps wrappers and detaches the old observer.
 */
package com.fenralia.app.model.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部视图的 RecyclerView：setAdapter 的适配器排在头部之后，其数据变化照常通知
 */
public class RecyclerViewHF extends RecyclerView {

    private final List<View> headers = new ArrayList<>();
    /**
     * Current wrapper, null when no adapter is set; every notify method here does nothing then.
     */
    private HeaderAdapter wrapper;

    public RecyclerViewHF(Context context) {
        super(context);
    }

    public RecyclerViewHF(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapper != null) {
            // Unregistering stops the previous inner adapter from forwarding changes to a wrapper
            // that is no longer shown.
            wrapper.release();
        }
        wrapper = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(wrapper);
    }

    public void addHeaderView(View header) {
        headers.add(header);
        if (wrapper != null) {
            // The new header sits right after the earlier ones, at index size minus one.
            wrapper.notifyItemInserted(headers.size() - 1);
        }
    }

    public void notifyDataSetChanged() {
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    /** @param positionStart 内层适配器中的位置 */
    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        if (wrapper != null) {
            // Inner position 3 is reported as 5 when two headers exist.
            wrapper.notifyItemRangeInserted(positionStart + headers.size(), itemCount);
        }
    }

    /** 头部在前，其后是内层适配器的行；头部的类型为负数 */
    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;
        /**
         * Each callback re-posts the inner event on this wrapper, with positions shifted by the
         * current header count.
         */
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + headers.size(), toPosition + headers.size());
            }
        };

        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemViewType(int position) {
            // Header i gets view type -1-i, so header 0 is -1 and header 1 is -2; the inner
            // adapter must use non-negative types to avoid collisions.
            return position < headers.size() ? -1 - position : inner.getItemViewType(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType < 0) {
                // Inverts the type mapping, so -2 gives header index 1. A view can have only one
                // parent, so the header is detached before it is placed in a fresh full-width
                // frame.
                View header = headers.get(-1 - viewType);
                if (header.getParent() != null) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                frame.addView(header);
                return new ViewHolder(frame) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header holders need no binding because the frame already holds the header view.
            if (position >= headers.size()) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount();
        }
    }
}
