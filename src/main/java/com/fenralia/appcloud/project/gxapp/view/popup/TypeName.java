/*
 * Shows a list popup for choosing a feedback type, reusing the popup_real_name layout with a
 * TypeNameAdapter. The adapter reads this class's own list, which setData clears and refills in
 * place before notifying it. A tap passes the row position to AdapterClickListener, then dismisses
 * the popup and records the click. The listener must be set before any row is tapped.
 */
package com.fenralia.appcloud.project.gxapp.view.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.FeedBackBean;
import com.fenralia.appcloud.project.gxapp.view.adapter.TypeNameAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 反馈类型选择pop
 */
public class TypeName extends BasePopupWindow {
    private ListView listView;
    /**
     * Shared with the adapter, so only its contents may change and never the reference.
     */
    private List<FeedBackBean> list = new ArrayList<>();
    private Context context;
    private TypeNameAdapter realNameAdapter;
    private AdapterClickListener adapterClickListener;

    public TypeName(Context context) {
        super(context);
        this.context = context;
        realNameAdapter = new TypeNameAdapter(context, list);
        initView();
    }

    public void setData(List<FeedBackBean> data) {
        list.clear();
        // Replaces any earlier entries rather than appending to them; data must not be null.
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
                // position indexes the list last passed to setData.
                adapterClickListener.choose(position);
                dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    public View onCreatePopupView() {
        // Shares its layout file with RealName, so that layout must contain a ListView with id
        // listView for initView to find.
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
