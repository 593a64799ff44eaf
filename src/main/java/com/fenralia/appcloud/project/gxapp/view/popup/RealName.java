/*
 * Shows a list popup for choosing a real-name type. The adapter is built over this class's own
 * list, and setData refills that same list in place before notifying the adapter, so the adapter
 * always reads current data. A tap reports the row position to AdapterClickListener, dismisses the
 * popup and records the click. The listener must be set before any row is tapped.
 */
package com.fenralia.appcloud.project.gxapp.view.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.RealNameTypeBean;
import com.fenralia.appcloud.project.gxapp.view.adapter.RealNameAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 实名类型选择pop
 */
public class RealName extends BasePopupWindow {
    private ListView listView;
    /**
     * Shared with realNameAdapter. Change only its contents, never the reference, or the adapter
     * keeps showing the old entries.
     */
    private List<RealNameTypeBean> list = new ArrayList<>();
    private Context context;
    private RealNameAdapter realNameAdapter;
    private AdapterClickListener adapterClickListener;

    public RealName(Context context) {
        super(context);
        this.context = context;
        // Created before initView, which attaches it to the ListView.
        realNameAdapter = new RealNameAdapter(context, list);
        initView();
    }

    public void setData(List<RealNameTypeBean> data) {
        // Clearing first makes each call replace the entries instead of appending to them. data
        // must not be null, since addAll would throw.
        list.clear();
        list.addAll(data);
        realNameAdapter.notifyDataSetChanged();
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(realNameAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is reported, so the caller maps it to the bean at that position
                // in the list last passed to setData.
                adapterClickListener.choose(position);
                dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_real_name);
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    public interface AdapterClickListener {
        void choose(int position);
    }
}
