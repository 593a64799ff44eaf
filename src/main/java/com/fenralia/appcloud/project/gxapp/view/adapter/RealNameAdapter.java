/*
 * Lists ID type names, one adapter_type row per RealNameTypeBean. It takes the context first but
 * passes the list first to the base class.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.RealNameTypeBean;

import java.util.List;

/**
 * 实名证件类型列表
 */
public class RealNameAdapter extends SimpleBaseAdapter<RealNameTypeBean> {

    public RealNameAdapter(Context context, List<RealNameTypeBean> list) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without attaching to parent, because the list attaches returned rows
            // itself; recycled rows only get a new label.
            convertView = mInflater.inflate(R.layout.adapter_type, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_type)).setText(mList.get(position).getName());
        return convertView;
    }
}
