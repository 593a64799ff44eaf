/*
 * Divider decoration that adds no offset for the item at adapter position 0 and the normal divider
 * spacing for every other item.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分隔线，第一行（头部）不留分隔
 */
public class SkipFirstDecoration extends DividerItemDecoration {

    public SkipFirstDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Checks the adapter position, not the child index, so it finds the first data row
        // wherever the list is scrolled.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.setEmpty();
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
