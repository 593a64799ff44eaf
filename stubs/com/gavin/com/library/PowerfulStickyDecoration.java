// Stand-in for StickyDecoration (com.gavin.com.library PowerfulStickyDecoration, not served):
// leaves room above the first row of each group, draws the group's view there, and keeps the
// current group's view stuck at the top of the list.
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;

public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {
    private final PowerGroupListener listener;
    private OnGroupClickListener clickListener;

    private PowerfulStickyDecoration(PowerGroupListener listener) {
        this.listener = listener;
    }

    private boolean isFirstInGroup(int position) {
        String name = listener.getGroupName(position);
        return name != null && (position == 0 || !name.equals(listener.getGroupName(position - 1)));
    }

    private View measured(RecyclerView parent, int position) {
        View view = listener.getGroupView(position);
        if (view == null) return null;
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, parent.getWidth(), view.getMeasuredHeight());
        return view;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            View group = measured(parent, position);
            // The library reserves the fixed height set through its builder's setGroupHeight; this
            // stub reserves the group view's measured height at the list's width.
            if (group != null) outRect.top = group.getMeasuredHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            // 第一个可见行的分组吸顶，其余分组画在各自首行上方
            if (i != 0 && !isFirstInGroup(position)) continue;
            View group = measured(parent, position);
            if (group == null) continue;
            int top = i == 0 ? Math.max(0, child.getTop() - group.getMeasuredHeight()) : child.getTop() - group.getMeasuredHeight();
            c.save();
            c.translate(0, top);
            group.draw(c);
            c.restore();
        }
    }

    public static class Builder {
        private final PowerfulStickyDecoration decoration;

        private Builder(PowerGroupListener listener) {
            decoration = new PowerfulStickyDecoration(listener);
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public Builder setOnClickListener(OnGroupClickListener listener) {
            // Unlike the library, which reports taps on a group view to this listener, this stub
            // only stores it and never calls it.
            decoration.clickListener = listener;
            return this;
        }

        public PowerfulStickyDecoration build() {
            return decoration;
        }
    }
}
