/*
 * Binds each recommended circle's image and name into a row and wires up its join button. The
 * button either forwards the join to JHCircleIntroduceFragment or, when there is no usable user,
 * starts another screen; either way the tap is reported to the Sensors tracking helper.
 */
package com.example.circleandburst.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHCircleRecommendBean;
import com.example.circleandburst.fragment.JHCircleIntroduceFragment;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.JHGlideUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 朋友推荐页面 列表的适配器
 */
public class JHCircleIntroduceAdapter extends JHAbsBaseAdapter<JHCircleRecommendBean.DataBean> {

    /**
     * Supplies the context for the implicit intent and receives join requests.
     */
    private JHCircleIntroduceFragment mFragment;

    public JHCircleIntroduceAdapter(JHCircleIntroduceFragment context) {
        super(context.getContext(), R.layout.jh_item_circle_introduce);
        this.mFragment = context;
    }

    /**
     * Rebinds a recycled row; the join listener is replaced on each bind, so it always refers to
     * the circle now shown.
     */
    @Override
    protected void onFillComponentData(ViewHolder holder, JHCircleRecommendBean.DataBean dataBean, int postion) {
        ImageView imCircleImg = (ImageView) holder.getComponentById(R.id.im_circle_img);//圈子图片
        TextView  tvCircleName = (TextView) holder.getComponentById(R.id.tv_circle_name);//圈子名称
        TextView tvCircleAdd = (TextView) holder.getComponentById(R.id.tv_circle_add);//+加入
        JHGlideUtils.loadNetImg(imCircleImg, dataBean.getImg());//圈子图片
        tvCircleName.setText(dataBean.getName());//圈子名称

        /* 点击+加入 */
        tvCircleAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty user id sends the implicit "com.jinghe.core" action instead of joining.
                // A null result from getUserInfo is treated the same way.
                if (JHUserInfoManger.getUserInfo(getContext()) == null
                        || "".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())){
                    // The intent carries only an action, so Android picks the target from intent
                    // filters; startActivity throws ActivityNotFoundException if nothing matches.
                    Intent intent=new Intent();
                    intent.setAction("com.jinghe.core");
                    mFragment.getContext().startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The circle id and the fixed string "8" are passed as they are; how they are used
                // is up to the fragment.
                mFragment.onClickAdd(dataBean.getCircleId(),"8");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
