/*
 * Shows each ShootingBean's name and icon in a row and turns a tap on the icon into a single
 * choice. The tap marks only the tapped bean as checked and clears every other one. It then posts
 * a ShootingResponse with the list and the tapped position on the default EventBus, so subscribers
 * there learn of the choice. The adapter itself does not redraw its rows.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.ShootingBean;
import com.fenralia.appcloud.project.gxapp.model.beans.ShootingResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ShootingAdapter extends SimpleBaseAdapter<ShootingBean> {

    public ShootingAdapter(ArrayList<ShootingBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShootingViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_shooting, null);
            viewHolder = new ShootingViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShootingViewHolder) convertView.getTag();
        }
        // The bean is read again on every bind, since a recycled row may belong to another
        // position.
        final ShootingBean bean = mList.get(position);
        viewHolder.tvName.setText(bean.getName());
        viewHolder.tvShooting.setImageResource(bean.getIcon());
        viewHolder.tvShooting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the whole list so exactly one bean is checked afterwards. Tapping the same
                // icon again gives the same state.
                for (int i = 0; i < mList.size(); i++) {
                    if (i == position) {
                        mList.get(i).setCheck(true);
                    } else {
                        mList.get(i).setCheck(false);
                    }
                }
                ShootingResponse shootingResponse = new ShootingResponse();
                // The event carries the list with the updated check flags, together with the
                // tapped position.
                shootingResponse.setList((ArrayList<ShootingBean>) mList);
                shootingResponse.setPostion(position);
                EventBus.getDefault().post(shootingResponse);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    static class ShootingViewHolder {
        ImageView tvShooting;
        TextView tvName;

        public ShootingViewHolder(View itemView) {
            tvShooting = itemView.findViewById(R.id.tv_shooting);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
