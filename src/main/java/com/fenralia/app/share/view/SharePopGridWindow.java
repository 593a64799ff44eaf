/*
 * Bottom-anchored, focusable popup that shows a grid of share cells and a cancel button. The list
 * given to setShareGridAdaptorData is copied into an internal list that backs an inline adapter.
 * Each cell is a single TextView with its icon drawn above the label. Item clicks go to the
 * listener installed by setShareGirdListener; until one is set, taps on cells do nothing.
 */
package com.fenralia.app.share.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.share.model.ShareGridItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部分享面板：平台格子，点一格交给 setShareGirdListener 的监听
 */
public class SharePopGridWindow extends PopupWindow {

    protected final Context context;
    protected final GridView gridView;
    /**
     * Owned copy, so later changes to the caller's list do not reach the grid until
     * setShareGridAdaptorData is called again.
     */
    private final List<ShareGridItem> items = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled view when one is given; the share_grid_item layout's root must
            // be a TextView for either cast to work.
            TextView view = convertView != null ? (TextView) convertView
                    : (TextView) LayoutInflater.from(context).inflate(R.layout.share_grid_item, parent, false);
            view.setText(items.get(position).label);
            // 0 on the other three sides means no drawable there.
            view.setCompoundDrawablesWithIntrinsicBounds(0, items.get(position).icon, 0, 0);
            return view;
        }
    };

    public SharePopGridWindow(Context context) {
        // The last argument makes the window focusable, so it takes touch and back-key focus while
        // shown; it spans the full width and wraps its height.
        super(LayoutInflater.from(context).inflate(R.layout.share_pop_grid, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        // The share_pop_grid layout must contain shareGrid and shareCancel, or these lookups
        // return null and the calls on them throw.
        gridView = getContentView().findViewById(R.id.shareGrid);
        gridView.setAdapter(adapter);
        getContentView().findViewById(R.id.shareCancel).setOnClickListener(v -> dismiss());
    }

    public void setShareGirdListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    /**
     * Replaces the contents rather than appending; an empty list leaves the grid blank.
     */
    public void setShareGridAdaptorData(List<ShareGridItem> data) {
        items.clear();
        items.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public void show(Activity activity) {
        // Anchors to the activity's decor view, which must already be attached to a window.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
