package com.example.circleandburst.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表行里的图片列表
 */
public class JHRecyclerView extends RecyclerView {

    public JHRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
