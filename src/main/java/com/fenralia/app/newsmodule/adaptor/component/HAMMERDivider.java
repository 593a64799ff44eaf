/*
 * Spaces list items by adding a left gap before every item except the one at adapter position 0.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表项间距：除第一项外左侧留 space 像素
 */
public class HAMMERDivider extends RecyclerView.ItemDecoration {
    private final int space;

    public HAMMERDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed reports NO_POSITION (-1), so it still gets the gap.
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? 0 : space;
    }
}
