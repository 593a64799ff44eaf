/*
 * Fills circle rows with the circle's image, name, introduction, and member and post counts. The
 * exit view hands the row's bean to the owning fragment's onClickTvExit. The fragment passed in
 * supplies the context, so it must already have one when the adapter is built.
 */
package com.example.circleandburst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHCircleAlreadyBean;
import com.example.circleandburst.fragment.JHMyCircleFragment;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHGlideUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class JHMyCircleAdapter extends JHAbsBaseAdapter<JHCircleAlreadyBean.DataBean.PageRecordsBean> {

    /**
     * fragment.getContext() is read here, so constructing the adapter before the fragment is
     * attached would pass a null context to the base adapter.
     */
    public JHMyCircleAdapter(JHMyCircleFragment fragment) {
        super(fragment.getContext(), R.layout.jh_item_my_circle);
        mFragment = fragment;
    }

    private JHMyCircleFragment mFragment;

    @Override
    protected void onFillComponentData(ViewHolder holder, final JHCircleAlreadyBean.DataBean.PageRecordsBean bean, int position) {
        ImageView imImg = (ImageView) holder.getComponentById(R.id.im_img);
        TextView tvName = (TextView) holder.getComponentById(R.id.tv_name);
        TextView tvDesc = (TextView) holder.getComponentById(R.id.tv_desc);
        TextView tvPeople = (TextView) holder.getComponentById(R.id.tv_people);
        TextView tvReady = (TextView) holder.getComponentById(R.id.tv_ready);
        TextView tvAdd = (TextView) holder.getComponentById(R.id.tv_add);
        // A row without a circle is cleared and gets no exit listener.
        if (bean.getCircle() != null) {
            JHGlideUtils.loadNetImg(imImg, bean.getCircle().getImg());
            tvName.setText(bean.getCircle().getName());
            tvDesc.setText(bean.getCircle().getIntroduce());
            // The counts are joined with "" so that setText receives text rather than treating the
            // int as a resource id.
            tvPeople.setText(bean.getCircle().getMemberCount() + "");
            tvReady.setText(bean.getCircle().getPostCount() + "");
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A rapid second tap is tracked but not forwarded, so one exit request is sent
                    // per deliberate tap.
                    if (JHAppUtil.isFastClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    mFragment.onClickTvExit(bean);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            // Rows are recycled, so this cancels any pending load and blanks the image; otherwise
            // the picture of the previously bound circle would stay visible.
            Glide.with(imImg).clear(imImg);
            tvName.setText("");
            tvDesc.setText("");
            tvPeople.setText("");
            tvReady.setText("");
            // Dropping the listener stops a recycled row from sending the exit request for the
            // bean it showed before.
            tvAdd.setOnClickListener(null);
        }

    }
}
