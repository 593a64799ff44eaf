/*
 * Does the same real-name type selection as a plain PopupWindow, setting up its own layout, size,
 * background and dismissal. The adapter shares this class's list, which setData clears and refills
 * in place before notifying it. A row tap passes its position to AdapterClickListener and
 * dismisses the popup. A tap on the background view dismisses it without reporting a choice.
 */
package com.fenralia.appcloud.project.gxapp.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.RealNameTypeBean;
import com.fenralia.appcloud.project.gxapp.view.adapter.RealNameAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名类型选择pop
 */
public class RealNamePOP extends PopupWindow {
    private ListView listView;
    private List<RealNameTypeBean> list = new ArrayList<>();
    private Context context;
    private RealNameAdapter realNameAdapter;
    private AdapterClickListener adapterClickListener;
    /**
     * The layout's re view, used as a tap area that closes the popup.
     */
    View bgView;

    public RealNamePOP(Context context) {
        super(context);
        this.context=context;
        this.context = context;
        realNameAdapter = new RealNameAdapter(context, list);
        initView();
    }

    public void setData(List<RealNameTypeBean> data) {
        list.clear();
        list.addAll(data);
        realNameAdapter.notifyDataSetChanged();
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.my_popup_real_name, null);//设置View
        bgView=view.findViewById(R.id.re);
        this.setContentView(view);//设置View

        // Makes the popup span the full screen width and only as tall as its content.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置大小手机宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listView = (ListView) view.findViewById(R.id.listView);
        // Uses a translucent black background with alpha 0x50 out of 0xFF.
        this.setBackgroundDrawable(new ColorDrawable(0x50000000));
        this.setFocusable(true);//回退是否关闭
        this.setOutsideTouchable(true);//触摸是否关闭
        listView.setAdapter(realNameAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setAdapterClickListener must have been called before a tap, since this calls the
                // listener without a null check.
                adapterClickListener.choose(position);
                dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Tapping the background area closes the popup without calling adapterClickListener.
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public interface AdapterClickListener {
        void choose(int position);
    }

}
