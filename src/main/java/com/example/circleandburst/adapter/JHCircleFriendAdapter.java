/*
 * Binds one friend-circle post per list row: author avatar, name, formatted time, source phone,
 * text with an optional tappable link, like and comment counts, a follow button and a grid of
 * images and videos. Each bind builds a fresh JHShowImgAdapter for the media grid. It also
 * installs new click listeners that capture the row's bean, so a recycled row never keeps the
 * previous post's handlers. Share and follow taps are handed to the owning JHCircleFriendFragment,
 * an avatar tap opens JHPersonalPageActivity, and every click path reports to the Sensors tracking
 * helper before it returns.
 */
package com.example.circleandburst.adapter;

import android.content.Context;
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
import com.example.circleandburst.bean.JHCircleFriendBean;
import com.example.circleandburst.fragment.JHCircleFriendFragment;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHDateUtils;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.utils.JHJumpUtils;
import com.example.circleandburst.view.JHCircleImageView;
import com.example.circleandburst.view.JHNotScrollGridFocusView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 朋友圈页面大列表的适配器
 */
public class JHCircleFriendAdapter extends JHAbsBaseAdapter<JHCircleFriendBean.DataBean.PageRecordsBean> {
    /**
     * Replaced on every bind that has media, so it only refers to the grid adapter of the row
     * bound most recently; each row's grid keeps its own instance.
     */
    private JHShowImgAdapter mChildAdapter;
    /**
     * Receives the share and follow callbacks and supplies the context for the media grid and for
     * the avatar-click check.
     */
    private JHCircleFriendFragment mFragment;  //当前fragment实例

    public JHCircleFriendAdapter(JHCircleFriendFragment fragment) {
        super(fragment.getContext(), R.layout.jh_item_circle_friend);
        this.mFragment = fragment;
    }

    /**
     * Fills a possibly recycled row from bean, overwriting the shown values, because the holder's
     * views may still display another post.
     */
    @Override
    protected void onFillComponentData(ViewHolder holder, JHCircleFriendBean.DataBean.PageRecordsBean bean, int postion) {
        JHCircleImageView jhCircleImageView = (JHCircleImageView) holder.getComponentById(R.id.im_user);//用户头像
        TextView userName = (TextView) holder.getComponentById(R.id.user_name);//用户名
        TextView time = (TextView) holder.getComponentById(R.id.tv_time);//时间
        TextView wherePhone = (TextView) holder.getComponentById(R.id.where_phone);//来源手机
        TextView tvAdd = (TextView) holder.getComponentById(R.id.tv_add);//+关注
        TextView content = (TextView) holder.getComponentById(R.id.content);//发布的内容
        JHNotScrollGridFocusView jhNotScrollGridFocusView = (JHNotScrollGridFocusView) holder.getComponentById(R.id.gv_photo);//图片列表
        CheckBox imZan = (CheckBox) holder.getComponentById(R.id.spot_help);//点赞
        TextView tvRead = (TextView) holder.getComponentById(R.id.tv_read);//评论数
        ImageView share = (ImageView) holder.getComponentById(R.id.share);//分享

        JHGlideUtils.LoadHeadImage(jhCircleImageView, bean.getCreateImg());//用户头像
        userName.setText(bean.getCreateName());//用户名
        time.setText(JHDateUtils.getDateToString(bean.getCreateTime(), "yyyy-MM-dd HH:mm"));//时间
        wherePhone.setText(bean.getFromPhone());
        // A null or empty URL, or one without "http" anywhere in it, shows only the content, and
        // the URL text is not displayed at all.
        if (TextUtils.isEmpty(bean.getUrl()) || !bean.getUrl().contains("http")) {
            content.setText(bean.getContent());//发布的内容
        } else {
            // The URL is appended right after the text and only that tail is styled: with 5
            // characters of content and a 12-character URL, s has 17 characters, and the
            // underline, click and blue colour spans all cover indices 5 to 17.
            String s = bean.getContent() + bean.getUrl();
            SpannableString spannableString = new SpannableString(s);
            //设置下划线文字
            spannableString.setSpan(new UnderlineSpan(), bean.getContent().length(), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置文字的单击事件
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Uses the bean captured at bind time, so the link opened always belongs to
                    // the row it was drawn on.
                    JHJumpUtils.jumpToUrl(getContext(), bean.getUrl());//跳转链接
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            }, bean.getContent().length(), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置文字的前景色
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.jh_blue)), bean.getContent().length(), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(spannableString);
            // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the link
            // would be styled but would not respond.
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Concatenating with "" turns the count into a string; an int passed to setText would be
        // read as a string resource id.
        imZan.setText(bean.getLikeCount() + "");//点赞数
        tvRead.setText(bean.getCommentCount() + "");//评论数
        if (JHUserInfoManger.getUserInfo(getContext()) != null) {//个人中心用户信息
            if (JHUserInfoManger.getUserInfo(getContext()).getUserid().equals(bean.getCreateId())) {

                tvAdd.setVisibility(View.GONE);//如果自己id和用户id相同则不显示+关注

            } else {
                // Only 2 (gray, 已关注) and 0 (red, +关注) change the button; any other isFocus value
                // keeps whatever background and text the view already had.
                tvAdd.setVisibility(View.VISIBLE);
                /**
                 * 关注状态 0未关注  2已关注
                 */
                if (bean.getIsFocus() == 2) {
                    tvAdd.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_gray);
                    tvAdd.setText("已关注");
                } else if (bean.getIsFocus() == 0) {
                    tvAdd.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_red);
                    tvAdd.setText("+关注");
                }
            }
        }

        imZan.setChecked(bean.isIsLike());//赞的状态

        //图片布局listVIew
        if ((bean.getImgList() != null && bean.getImgList().size() > 0) || (bean.getVideoList() != null && bean.getVideoList().size() > 0)) {
            // The grid is shown when either list is non-empty. Images are added before videos, so
            // 2 images and 1 video appear as image, image, video; the third constructor argument
            // is true only for video entries.
            jhNotScrollGridFocusView.setVisibility(View.VISIBLE);
            mChildAdapter = new JHShowImgAdapter(mFragment.getContext());//当前fragment实例创建图片列表适配器
            if (bean.getImgList() != null) {
                for (String s : bean.getImgList()) {
                    AppCircleItemImpl appCircleItemImpl = new AppCircleItemImpl(s, "", false, false);
                    mChildAdapter.getListData().add(appCircleItemImpl);
                }
            }
            if (bean.getVideoList() != null) {
                for (String s : bean.getVideoList()) {
                    AppCircleItemImpl appCircleItemImpl = new AppCircleItemImpl("", s, true, false);
                    mChildAdapter.getListData().add(appCircleItemImpl);
                }
            }
            jhNotScrollGridFocusView.setAdapter(mChildAdapter);//设置适配器
        } else {
            jhNotScrollGridFocusView.setVisibility(View.GONE);
        }

        /*分享*/
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //快速点击
                if (JHAppUtil.isFastClick()) {
                    // A fast repeat tap is still tracked but triggers nothing else.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                mFragment.onClickShare(bean);//当前fragment实例
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        /*点击圆形头像*/
        jhCircleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //快速点击
                if (JHAppUtil.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // A fragment that returns no context is not attached, so the tap is tracked and
                // then ignored.
                Context context = mFragment.getContext();//当前fragment实例
                if (context == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The author's id, avatar and name are sent under these three keys.
                Intent intent = new Intent(getContext(), JHPersonalPageActivity.class);//个人主页
                Bundle bundle = new Bundle();
                bundle.putString("personal_page_id", bean.getCreateId());
                bundle.putString("user_head_img", bean.getCreateImg());
                bundle.putString("user_create_name", bean.getCreateName());
                intent.putExtras(bundle);

                getContext().startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        /*点击关注*/

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //快速点击
                if (JHAppUtil.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Sends "2" for a followed author and "0" for an unfollowed one, and the fragment
                // issues the request; any other isFocus value sends nothing, but the tap is still
                // tracked.
                if (bean.getIsFocus() == 2) {
                    mFragment.onClickFollow(bean, "2");
                } else if (bean.getIsFocus() == 0) {
                    mFragment.onClickFollow(bean, "0");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


}
