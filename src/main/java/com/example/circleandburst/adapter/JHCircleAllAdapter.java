/*
 * List adapter for the full list of circles. Each row shows a circle's image, name, introduction,
 * member count and post count. It also shows an add button whose style and text follow isIsFocus.
 * Tapping the button passes the bean and its current joined state to the fragment's onClickTvAdd,
 * and quick repeat taps are dropped.
 */
package com.example.circleandburst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHCircleAllBean;
import com.example.circleandburst.fragment.JHCircleAllFragment;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHGlideUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 溶圈全部
 */
public class JHCircleAllAdapter extends JHAbsBaseAdapter<JHCircleAllBean.DataBean.PageRecordsBean> {

    private JHCircleAllFragment mFragment;
    public JHCircleAllAdapter(JHCircleAllFragment fragment) {
        super(fragment.getContext(), R.layout.jh_item_circle_all);
        mFragment=fragment;
    }

    @Override
    protected void onFillComponentData(final ViewHolder holder, final JHCircleAllBean.DataBean.PageRecordsBean bean, int position) {
        ImageView im_img = (ImageView) holder.getComponentById(R.id.im_img);
        TextView tv_name = (TextView) holder.getComponentById(R.id.tv_name);
        TextView tv_desc = (TextView) holder.getComponentById(R.id.tv_desc);
        TextView tv_people = (TextView) holder.getComponentById(R.id.tv_people);
        TextView tv_ready = (TextView) holder.getComponentById(R.id.tv_ready);
        TextView tv_add = (TextView) holder.getComponentById(R.id.tv_add);

        JHGlideUtils.loadNetImg(im_img,bean.getImg());
        tv_name.setText(bean.getName());
        tv_desc.setText(bean.getIntroduce());
        // Appending an empty string turns the count into text; passing an int straight to setText
        // would be read as a string resource id.
        tv_people.setText(bean.getMemberCount()+"");
        tv_ready.setText(bean.getPostCount()+"");

        // Both branches set the background and the text because row views are reused, so a row
        // must not keep the look of the circle shown in it before.
        if (bean.isIsFocus()){
            tv_add.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_gray);
            tv_add.setText("已加入");
        }else {
            tv_add.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_red);
            tv_add.setText("+加入");
        }

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (JHAppUtil.isFastClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // true means the circle is already joined and false means it is not; the fragment
                // decides what action follows.
                if (bean.isIsFocus()){
                    mFragment.onClickTvAdd(bean,true);
                }else {
                    mFragment.onClickTvAdd(bean,false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
