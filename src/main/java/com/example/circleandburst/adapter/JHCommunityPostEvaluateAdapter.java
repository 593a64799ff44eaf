/*
 * Fills comment rows with an avatar, name, formatted time, text and a like checkbox whose checked
 * state and count come from the bean on every bind, so recycled rows never keep another comment's
 * state. A tap on the like area passes the comment's hot-post id to the listener given through
 * setOnClickZan. The adapter changes neither the bean nor the checkbox on tap.
 */
package com.example.circleandburst.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHCommunityPostEvaluateBean;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHDateUtils;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.view.JHCircleImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class JHCommunityPostEvaluateAdapter extends JHAbsBaseAdapter<JHCommunityPostEvaluateBean.DataBean.PageRecordsBean> {

    public JHCommunityPostEvaluateAdapter(Context context) {
        super(context, R.layout.jh_item_community_post_evaluate);
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, final JHCommunityPostEvaluateBean.DataBean.PageRecordsBean bean, int position) {

        LinearLayout linZan = (LinearLayout) holder.getComponentById(R.id.lin_zan);
        JHCircleImageView imUser = (JHCircleImageView) holder.getComponentById(R.id.im_user);
        TextView tvUserName = (TextView) holder.getComponentById(R.id.tv_user_name);
        TextView tvTime = (TextView) holder.getComponentById(R.id.tv_time);
        TextView tvContent = (TextView) holder.getComponentById(R.id.tv_content);
        CheckBox ckZan = (CheckBox) holder.getComponentById(R.id.ck_zan);
        JHGlideUtils.LoadHeadImage(imUser, bean.getHeadImg());
        tvUserName.setText(bean.getName());
        tvTime.setText(JHDateUtils.getDateToString(bean.getCreateTime(), "yyyy-MM-dd HH:mm"));
        tvContent.setText(bean.getComment());
        ckZan.setChecked(bean.isIsLike());
        ckZan.setText(bean.getLikeCount() + "");
        linZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rapid repeat tap is still sent to analytics but does not reach the listener.
                if (JHAppUtil.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The listener is called without a null check, so setOnClickZan must be called
                // before any row can be tapped.
                onClickZan.onClickZan(bean.getHotPostCommentId());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private onClickZan onClickZan;

    public void setOnClickZan(JHCommunityPostEvaluateAdapter.onClickZan onClickZan) {
        this.onClickZan = onClickZan;
    }

    /**
     * Receives only the comment id; the implementer is left to send the like and refresh the list.
     */
    public interface onClickZan {
        void onClickZan(String hotPostCommentId);
    }
}
