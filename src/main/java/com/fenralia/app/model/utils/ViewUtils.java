package com.fenralia.app.model.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 视图工具
 */
public class ViewUtils {

    /**
     * @param vertical true 竖向列表，false 横向
     */
    public static LinearLayoutManager generateRecyclerLinearLayoutManager(Context context, boolean vertical) {
        return new LinearLayoutManager(context, vertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false);
    }
}
