/*
 * List adapter for the posts in a circle. Each row shows the author's avatar, name and formatted
 * creation time, the source device, and the text with an optional clickable link. It also shows
 * like and comment counts, a follow button, and a grid of images and videos backed by a new
 * JHShowImgAdapter for each row. Taps on share, avatar and follow go back to
 * JHCircleDetailFragment or open JHPersonalPageActivity, and each ignores quick repeat taps.
 */
package com.example.circleandburst.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.app.bean.AppCircleItemImpl;
import com.example.circleandburst.R;
import com.example.circleandburst.activity.JHPersonalPageActivity;
import com.example.circleandburst.bean.JHCirclePostListBean;
import com.example.circleandburst.fragment.JHCircleDetailFragment;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHDateUtils;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.utils.JHJumpUtils;
import com.example.circleandburst.view.JHCircleImageView;
import com.example.circleandburst.view.JHNotScrollGridFocusView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 溶圈详情
 */
public class JHCircleDetailAdapter extends JHAbsBaseAdapter<JHCirclePostListBean.DataBean.PageRecordsBean> {

    /**
     * Reassigned on every bind that has media, so it refers only to the grid adapter of the row
     * bound most recently with images or videos.
     */
    private JHShowImgAdapter mChildAdapter;//图片
    private JHCircleDetailFragment mFragment;

    public JHCircleDetailAdapter(JHCircleDetailFragment fragment) {
        super(fragment.getContext(), R.layout.jh_item_circle_detail);
        mFragment=fragment;
    }

    @Override
    protected void onFillComponentData(final ViewHolder holder, final JHCirclePostListBean.DataBean.PageRecordsBean bean, int position) {

        JHCircleImageView im_user = (JHCircleImageView) holder.getComponentById(R.id.im_user);
        TextView user_name = (TextView) holder.getComponentById(R.id.user_name);
        TextView tv_time = (TextView) holder.getComponentById(R.id.tv_time);
        TextView where_phone = (TextView) holder.getComponentById(R.id.where_phone);
        TextView tv_add = (TextView) holder.getComponentById(R.id.tv_add);
        TextView content = (TextView) holder.getComponentById(R.id.content);
        JHNotScrollGridFocusView gv_photo = (JHNotScrollGridFocusView) holder.getComponentById(R.id.gv_photo);
        CheckBox spot_help = (CheckBox) holder.getComponentById(R.id.spot_help);
        TextView tv_read = (TextView) holder.getComponentById(R.id.tv_read);
        ImageView share = (ImageView) holder.getComponentById(R.id.share);

        //头像
        JHGlideUtils.LoadHeadImage(im_user,bean.getCreateImg());
        //姓名
        user_name.setText(bean.getCreateName());
        //时间
        tv_time.setText(JHDateUtils.getDateToString(bean.getCreateTime(),"yyyy-MM-dd HH:mm"));
        where_phone.setText(bean.getFromPhone());//来自哪里

        //文本内容
        if (!TextUtils.isEmpty(bean.getUrl()) && bean.getUrl().contains("http")){
            String contentStr = bean.getContent() + bean.getUrl();
            SpannableString spStr = new SpannableString(contentStr);
            //设置下划线文字
            spStr.setSpan(new UnderlineSpan(), bean.getContent().length(), contentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置文字的单击事件
            spStr.setSpan(new ClickableSpan() {
                @Override public void onClick(View widget) {
                    JHJumpUtils.jumpToUrl(getContext(),bean.getUrl());//跳转对应地址
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            }, bean.getContent().length(),contentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置文字的前景色
            spStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.jh_blue)), bean.getContent().length(),contentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText((spStr));
            content.setEllipsize(TextUtils.TruncateAt.END);
            // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the link
            // would be styled but not clickable.
            content.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        }else {
            content.setText(bean.getContent());
        }

        spot_help.setText(bean.getLikeCount()+"");
        tv_read.setText(bean.getCommentCount()+"");

        // Follow state is set only when user info is available; authors get no follow button on
        // their own posts.
        if (JHUserInfoManger.getUserInfo(getContext())!=null) {
            if (JHUserInfoManger.getUserInfo(getContext()).getUserid().equals(bean.getCreateId())) {//自己看自己不显示关注
                tv_add.setVisibility(View.GONE);
            } else {//不是自己看
                tv_add.setVisibility(View.VISIBLE);
                // isFocus 2 means followed and 0 means not followed; any other value leaves the
                // button's background and text as they were.
                if (bean.getIsFocus() == 2) {//关注
                    tv_add.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_gray);
                    tv_add.setText("已关注");
                } else if (bean.getIsFocus() == 0) {//未关注
                    tv_add.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_red);
                    tv_add.setText("+关注");
                }
            }
        }

        spot_help.setChecked(bean.isIsLike());//是否点赞

        //图片和视频
        if ((bean.getImgList()!=null && bean.getImgList().size()>0)
                || (bean.getVideoList()!=null && bean.getVideoList().size()>0)){
            gv_photo.setVisibility(View.VISIBLE);
            // A new child adapter on each bind means a reused row's grid holds only the current
            // post's media.
            mChildAdapter = new JHShowImgAdapter(mFragment.getContext());
            if (bean.getImgList()!=null) {
                for (String url : bean.getImgList()) {
                    AppCircleItemImpl myImageAndVideo = new AppCircleItemImpl(url, "", false, false);
                    mChildAdapter.getListData().add(myImageAndVideo);
                }
            }
            if (bean.getVideoList()!=null) {
                for (String url : bean.getVideoList()) {
                    AppCircleItemImpl myImageAndVideo = new AppCircleItemImpl("", url, true, false);
                    mChildAdapter.getListData().add(myImageAndVideo);
                }
            }
            gv_photo.setAdapter(mChildAdapter);
        }else {
            gv_photo.setVisibility(View.GONE);
        }

        //分享
        share.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (JHAppUtil.isFastClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                mFragment.onClickShare(bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //点击头像
        im_user.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (JHAppUtil.isFastClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Skips opening the page when the fragment has no context, which is the case when
                // it is detached.
                if (mFragment.getContext()==null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Intent intent = new Intent(getContext(), JHPersonalPageActivity.class);
                Bundle bundle = new Bundle();
                // Passes the author's id, avatar and name under these keys to the personal page.
                bundle.putString("personal_page_id", bean.getCreateId());
                bundle.putString("user_head_img", bean.getCreateImg());
                bundle.putString("user_create_name", bean.getCreateName());
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //点击关注
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (JHAppUtil.isFastClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The string sent is the current follow state, "2" for followed and "0" for not;
                // for any other value no call is made, but the click is still tracked.
                if (bean.getIsFocus() == 2) {//关注
                    mFragment.onClickFollow(bean,"2");
                } else if (bean.getIsFocus() == 0) {//未关注
                    mFragment.onClickFollow(bean,"0");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

}
