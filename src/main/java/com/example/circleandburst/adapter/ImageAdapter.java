/*
 * BaseQuickAdapter over image URL strings. Each row hides its video marker and loads the URL into
 * im_img, so every cell shows as a still image.
 */
package com.example.circleandburst.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.circleandburst.R;
import com.example.circleandburst.utils.JHGlideUtils;

import java.util.List;

/**
 * 我的社区行里的三列图片
 */
public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.itemView.findViewById(R.id.videoTag).setVisibility(android.view.View.GONE);
        JHGlideUtils.loadNetImg((ImageView) helper.itemView.findViewById(R.id.im_img), item);
    }
}
