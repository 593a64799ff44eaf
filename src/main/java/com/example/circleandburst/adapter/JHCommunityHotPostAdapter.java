/*
 * Binds one hot-discussion post per row on a community page: author info, text with an optional
 * tappable link, like and comment counts, a follow button and a media grid. The flow matches the
 * friend-circle adapter, but here follow state is a boolean and the own-post check tolerates a
 * missing user id. Each bind creates a new JHShowImgAdapter for the grid and replaces the row's
 * click listeners so they capture the current bean. Share and follow taps go to
 * JHCommunityHotDiscussFragment, an avatar tap opens JHPersonalPageActivity, and every click path
 * reports to the Sensors tracking helper.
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
import com.example.circleandburst.bean.JHCommunityMainMyBean;
import com.example.circleandburst.fragment.JHCommunityHotDiscussFragment;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHDateUtils;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.utils.JHJumpUtils;
import com.example.circleandburst.view.JHCircleImageView;
import com.example.circleandburst.view.JHNotScrollGridFocusView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 社群主页--热门讨论(当前fragment实例) 适配器
 */
public class JHCommunityHotPostAdapter extends JHAbsBaseAdapter<JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean> {
    /**
     * Overwritten on each bind that has media, so it points only at the grid adapter of the last
     * such row.
     */
    private JHShowImgAdapter mChildAdapter;//每一个cell中的图片列表
    private JHCommunityHotDiscussFragment mFragment;//当前Fragment示例

    /**
     * Uses the fragment's context and the jh_item_hot_discuss layout, and keeps the fragment for
     * callbacks.
     */
    public JHCommunityHotPostAdapter(JHCommunityHotDiscussFragment fragment) {
        super(fragment.getContext(), R.layout.jh_item_hot_discuss);

        this.mFragment = fragment;//当前Fragment示例
    }

    /**
     * Rewrites the shown values of a possibly recycled row, because the holder's views may still
     * carry another post's content and listeners.
     */
    @Override
    protected void onFillComponentData(JHAbsBaseAdapter.ViewHolder holder, JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean bean, int postion) {
     //上方用户信息
     JHCircleImageView imUser = (JHCircleImageView) holder.getComponentById(R.id.im_user);//用户头像
     TextView tvUserName = (TextView) holder.getComponentById(R.id.user_name);//用户名称
     TextView timeTv = (TextView) holder.getComponentById(R.id.tv_time);//时间戳
     TextView tvWherePhone = (TextView) holder.getComponentById(R.id.where_phone);//来源手机

     TextView tvAdd = (TextView) holder.getComponentById(R.id.tv_add);//+关注

     //说说内容
     TextView content = (TextView) holder.getComponentById(R.id.content);//说说内容

     //说说中的图片
      JHNotScrollGridFocusView jhNotScrollGridFocusView = (JHNotScrollGridFocusView) holder.getComponentById(R.id.gv_photo);//说说的图片
      //点赞和评论
      CheckBox imZan = (CheckBox) holder.getComponentById(R.id.spot_help);//点赞
      TextView tvRead = (TextView) holder.getComponentById(R.id.tv_read);//评论
      //分享
      ImageView share = (ImageView) holder.getComponentById(R.id.share);//分享

      /**
       * 热门讨论数据设置
       * */
      JHGlideUtils.LoadHeadImage(imUser, bean.getCreateImg());//头像
      tvUserName.setText(bean.getCreateName());//用户名
      timeTv.setText(JHDateUtils.getDateToString(bean.getCreateTime(), "yyyy-MM-dd HH:mm"));//时间
      tvWherePhone.setText(bean.getFromPhone());//来源手机

      //说说内容
      if (TextUtils.isEmpty(bean.getUrl()) || !bean.getUrl().contains("http")) {
          // A null or empty URL, or one lacking "http", shows only the content, and the URL itself
          // is not displayed.
          content.setText(bean.getContent());//发布的内容
      } else {
          // With 3 characters of content and a 20-character URL, s has 23 characters, and each
          // span covers indices 3 to 23. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either
          // edge outside the spans.
          String s = bean.getContent() + bean.getUrl();
          SpannableString spannableString = new SpannableString(s);
          //设置下划线文字
          spannableString.setSpan(new UnderlineSpan(), bean.getContent().length(), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          //设置文字的单击事件
          spannableString.setSpan(new ClickableSpan() {
              @Override
              public void onClick(View widget) {
                  // Uses the bean captured at bind time, so the link opened belongs to this row.
                  JHJumpUtils.jumpToUrl(getContext(), bean.getUrl());//跳转链接
                  SensorsDataAutoTrackHelper.trackViewOnClick(widget);
              }
          }, bean.getContent().length(), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          //设置文字的前景色
          spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.jh_blue)), bean.getContent().length(), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          content.setText(spannableString);
          // Required for the ClickableSpan to react to taps.
          content.setMovementMethod(LinkMovementMethod.getInstance());
      }

      //点赞数和评论数
      imZan.setText(bean.getLikeCount() + "");
      // Concatenation keeps setText from treating the int as a resource id.
      tvRead.setText(bean.getCommentCount() + "");

      // User info or its user id may be absent when no user is logged in; the follow button is shown then.
      if (JHUserInfoManger.getUserInfo(getContext()) != null && JHUserInfoManger.getUserInfo(getContext()).getUserid() != null
              && JHUserInfoManger.getUserInfo(getContext()).getUserid().equals(bean.getCreateId())) {

          tvAdd.setVisibility(View.GONE);//如果==自己id则不显示加关注

      } else {
          // Every post that is not the user's own gets both a background and a text: gray with 已关注
          // when isIsFocus is true, red with +关注 when it is false.
          tvAdd.setVisibility(View.VISIBLE);
          //是否关注用户 false否 true是
          if (bean.isIsFocus()) {
              tvAdd.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_gray);
              tvAdd.setText("已关注");
          } else {
              tvAdd.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_red);
              tvAdd.setText("+关注");

          }
      }
      //点赞
      imZan.setChecked(bean.isIsLike());
//说说图片布局
     if ((bean.getImgList() != null && bean.getImgList().size() > 0) || (bean.getVideoList() != null && bean.getVideoList().size() > 0)) {
         jhNotScrollGridFocusView.setVisibility(View.VISIBLE);//如果用户没有上传视频和图片则不显示
         // A fresh grid adapter is built on every bind. Images come first, then videos, so 1 image
         // and 2 videos appear as image, video, video; the third constructor argument is true only
         // for video entries.
         mChildAdapter = new JHShowImgAdapter(mFragment.getContext());//每一个cell中的图片列表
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
         jhNotScrollGridFocusView.setAdapter(mChildAdapter);//图片列表的适配器
     } else {
         // Hiding the grid when there is no media keeps a recycled row from showing the previous
         // post's pictures.
         jhNotScrollGridFocusView.setVisibility(View.GONE);
     }
     //分享监听
     share.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              //快速点击
              if (JHAppUtil.isFastClick()) {
                  // Fast repeat taps are only tracked.
                  SensorsDataAutoTrackHelper.trackViewOnClick(v);
                  return;
              }

              // Sharing is handled entirely by the fragment, using this row's bean.
              mFragment.onClickShare(bean);//当前fragment实例
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
      });
     //圆形头像
     imUser.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             //快速点击
             if (JHAppUtil.isFastClick()) {
                 SensorsDataAutoTrackHelper.trackViewOnClick(v);
                 return;
             }
             //获取fragment的context
             Context context = mFragment.getContext();
             // A fragment with no context is not attached, so the tap is tracked and ignored.
             if (context == null) {
                 SensorsDataAutoTrackHelper.trackViewOnClick(v);
                 return;
             }

             // The author id, avatar and name travel in the Bundle under personal_page_id,
             // user_head_img and user_create_name.
             Intent intent = new Intent(getContext(), JHPersonalPageActivity.class);//个人主页
             Bundle bundle = new Bundle();
             bundle.putString("personal_page_id", bean.getCreateId());
             bundle.putString("user_head_img", bean.getCreateImg());//头像
             bundle.putString("user_create_name", bean.getCreateName());//姓名
             intent.putExtras(bundle);//存值
             getContext().startActivity(intent);

             SensorsDataAutoTrackHelper.trackViewOnClick(v);
         }
     });



     //点击关注
     tvAdd.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             //快速点击
             if (JHAppUtil.isFastClick()) {
                 SensorsDataAutoTrackHelper.trackViewOnClick(v);
                 return;
             }

             //是否关注用户 false否 true是
             if (bean.isIsFocus()) {//已关注则取关
                 // The string reflects the follow state at bind time, "2" when followed and "0"
                 // when not; the fragment issues the actual request.
                 mFragment.onClickFollow(bean, "2");
             } else {//否则关注
                 mFragment.onClickFollow(bean, "0");//当前实例点击关注
             }

             SensorsDataAutoTrackHelper.trackViewOnClick(v);
         }
     });
    }
}
