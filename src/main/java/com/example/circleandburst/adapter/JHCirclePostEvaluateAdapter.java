/*
 * Binds one comment on a post per row: avatar, name, formatted time, text, like state and like
 * count. A tap on the like row is not handled here. After a fast-click check and a login check, it
 * is forwarded with the comment's postCommentId to the listener registered through setOnClickZan.
 * A user with no stored info is sent to login instead.
 */
package com.example.circleandburst.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHCirclePostEvaluateBean;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHDateUtils;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.utils.LoginUtils;
import com.example.circleandburst.view.JHCircleImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 话题评论的适配器
 */
public class JHCirclePostEvaluateAdapter extends JHAbsBaseAdapter<JHCirclePostEvaluateBean.DataBean.PageRecordsBean> {

    /**
     * Kept only so the like handler can start the login flow.
     */
    private Context mContext;

    public JHCirclePostEvaluateAdapter(Context context) {
        super(context, R.layout.jh_item_circle_post_evaluate);
        this.mContext = context;
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, JHCirclePostEvaluateBean.DataBean.PageRecordsBean bean, int postion) {

        // The tap target is the surrounding lin_zan layout, not the CheckBox; the CheckBox only
        // displays the state and count set below.
        LinearLayout lin_zan= (LinearLayout) holder.getComponentById(R.id.lin_zan);
        JHCircleImageView imUser = (JHCircleImageView) holder.getComponentById(R.id.im_user);//头像
        TextView tvUserName = (TextView) holder.getComponentById(R.id.tv_user_name);//用户名
        TextView tvTime = (TextView) holder.getComponentById(R.id.tv_time);//时间
        TextView tvContent = (TextView) holder.getComponentById(R.id.tv_content);//评论内容
        CheckBox ckZan = (CheckBox) holder.getComponentById(R.id.ck_zan);//点赞数

        JHGlideUtils.LoadHeadImage(imUser, bean.getHeadImg());//设置用户头像到当前控件
        tvUserName.setText(bean.getName());//用户名
        tvTime.setText(JHDateUtils.getDateToString(bean.getCreateTime(), "yyyy-MM-dd HH:mm"));//时间转换
        tvContent.setText(bean.getComment());//评论的内容
        // Checked state and count come straight from the bean, so the shown like changes only when
        // the list is rebound with new data.
        ckZan.setChecked(bean.isIsLike());//点赞状态
        ckZan.setText(bean.getLikeCount()+"");
        lin_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //快速点击
                if (JHAppUtil.isFastClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (JHUserInfoManger.getUserInfo(getContext()) == null){
                    LoginUtils.invokeLogin(mContext);//去登录
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The listener is called directly, so setOnClickZan must have been called before a
                // logged-in user taps a like row.
                onClickZan.onClickZan(bean.getPostCommentId());

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
     /**
      * Callback for a like tap; it receives the tapped comment's id, and the implementer handles
      * the request and any refresh.
      */
     public interface onClickZan{
          void onClickZan(String postCommentId);
     }

     public void setOnClickZan(onClickZan zan){
         this.onClickZan=zan;

     }
     private  onClickZan onClickZan;
}
