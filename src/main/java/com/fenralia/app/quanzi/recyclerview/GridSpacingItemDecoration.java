/*
 * Keeps the parent class's column spacing and edge handling, then replaces the vertical offsets.
 */
package com.fenralia.app.quanzi.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：列间 horizontalSpacing，行间 verticalSpacing
 */
public class GridSpacingItemDecoration extends com.fenralia.app.newsmodule.adaptor.album.live.GridSpacingItemDecoration {
    private final int spanCount;
    private final int verticalSpacing;

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        super(spanCount, horizontalSpacing, includeEdge);
        this.spanCount = spanCount;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With spanCount 3 and verticalSpacing 8, positions 0 to 2 get top 0 and positions from 3
        // onward get 8. This assumes each item takes one span. NO_POSITION (-1) also gets 0.
        outRect.top = parent.getChildAdapterPosition(view) < spanCount ? 0 : verticalSpacing;
        // Bottom is set to zero, so the gap between rows comes only from the next row's top
        // offset.
        outRect.bottom = 0;
    }
}
