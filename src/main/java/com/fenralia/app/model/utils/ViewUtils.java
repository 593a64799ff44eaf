/*
 * Builds linear RecyclerView layout managers and finds the FragmentActivity behind a view's
 * context.
 */
package com.fenralia.app.model.utils;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 视图工具
 */
public class ViewUtils {

    /**
     * @param vertical true 竖向列表，false 横向
     */
    public static LinearLayoutManager generateRecyclerLinearLayoutManager(Context context, boolean vertical) {
        // reverseLayout is false, so items start at the top or left.
        return new LinearLayoutManager(context, vertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * 视图 context 所在的 Activity（逐层解开 TintContextWrapper 等包装）
     */
    public static FragmentActivity searchTintContextHostActivity(Context context) {
        // Unwraps base contexts until it reaches a FragmentActivity or a non-wrapper. Null returns
        // null, and a chain that ends anywhere else fails the cast with ClassCastException.
        while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (FragmentActivity) context;
    }
}
