/*
 * Lists feedback type names in adapter_type rows; the constructor takes the list first, in the
 * base class's order.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.FeedBackBean;

import java.util.List;

/**
 * 反馈类型列表（对话框）
 */
public class TypeAdapter extends SimpleBaseAdapter<FeedBackBean> {

    public TypeAdapter(List<FeedBackBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled row; a recycled row just gets the new name
            // in tv_type.
            convertView = mInflater.inflate(R.layout.adapter_type, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_type)).setText(mList.get(position).getName());
        return convertView;
    }
}
