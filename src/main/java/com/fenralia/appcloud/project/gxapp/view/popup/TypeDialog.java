/*
 * Shows a dialog listing the feedback types passed to the constructor. A tap reports the tapped
 * FeedBackBean, not its index, to DialogClickListener and then closes the dialog. The list is read
 * with list.get only at tap time, so it must still hold the same entries in the same order then.
 */
package com.fenralia.appcloud.project.gxapp.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.FeedBackBean;
import com.fenralia.appcloud.project.gxapp.view.adapter.TypeAdapter;
import com.fenralia.appcloud.project.gxapp.view.defindview.AllListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 反馈问题
 */
public class TypeDialog extends Dialog {

    private DialogClickListener dialogClickListener;

    AllListView lvType;

    public TypeDialog(Context context, List<FeedBackBean> list) {
        super(context);

        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_type, null));
        lvType = findViewById(R.id.lv_type);

        // The adapter and the click handler read the same list, so a row's position matches its
        // bean.
        TypeAdapter adapter = new TypeAdapter(list, context);
        lvType.setAdapter(adapter);
        lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setDialogClickListener must have been called before a tap, because the listener
                // is called without a null check.
                dialogClickListener.type(list.get(position));
                TypeDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }


    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public interface DialogClickListener {
        void type(FeedBackBean s);
    }
}
