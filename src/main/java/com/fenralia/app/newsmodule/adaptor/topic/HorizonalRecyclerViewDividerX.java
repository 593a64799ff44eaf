/*
 * Adds edge spacing outside the first and last items of a horizontal list, and space between
 * neighbours.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表间距：首尾留 edge，相邻两项之间留 space
 */
public class HorizonalRecyclerViewDividerX extends RecyclerView.ItemDecoration {
    private final int edge;
    private final int space;

    public HorizonalRecyclerViewDividerX(int edge, int space) {
        this.edge = edge;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With no adapter the count is 0, so the last-item test compares against -1.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.left = position == 0 ? edge : 0;
        // Example with 3 items, edge 16 and space 8: item 0 gets left 16 right 8, item 1 left 0
        // right 8, and item 2 left 0 right 16. A lone item gets 16 on both sides.
        outRect.right = position == count - 1 ? edge : space;
    }
}
