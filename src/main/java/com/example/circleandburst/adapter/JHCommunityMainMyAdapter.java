/*
 * Binds each post record to a list row showing the author's avatar, name, formatted time, phone
 * text, body text, a three-column image grid, and like and comment counts. When the record's URL
 * is non-empty and contains "http", the URL is appended to the body as an underlined, coloured,
 * clickable span that opens it through JHJumpUtils. A touch listener on the nested grid forwards
 * each finger lift to the adapter's own item click listener, so tapping the photos acts like
 * tapping the row. The share view is only registered as a child click target, so the adapter's
 * child click listener handles it.
 */
package com.example.circleandburst.adapter;

import android.annotation.SuppressLint;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHCommunityMainMyBean;
import com.example.circleandburst.fragment.JHCommunityMainFragment;
import com.example.circleandburst.recycler.BaseDecoration;
import com.example.circleandburst.utils.JHDateUtils;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.utils.JHJumpUtils;
import com.example.circleandburst.view.JHCircleImageView;
import com.example.circleandburst.view.JHRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 功能描述: 我的社区
 */


public class JHCommunityMainMyAdapter extends BaseQuickAdapter<JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean,BaseViewHolder> {

    private JHCommunityMainFragment fragment = new JHCommunityMainFragment();
    public JHCommunityMainMyAdapter(int layoutResId, @Nullable List<JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean> data) {
        super(layoutResId, data);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(BaseViewHolder helper, JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean item) {

        JHGlideUtils.LoadHeadImage((JHCircleImageView) helper.itemView.findViewById(R.id.im_user), item.getCreateImg());
        helper.setText(R.id.user_name, item.getCreateName());
        helper.setText(R.id.tv_time, JHDateUtils.getDateToString(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
        helper.setText(R.id.where_phone,item.getFromPhone());

        //文本内容
        TextView content = (TextView) helper.itemView.findViewById(R.id.content);
        if (!TextUtils.isEmpty(item.getUrl()) && item.getUrl().contains("http")){
            //链接
            String allTxt = item.getContent() + item.getUrl();
            SpannableString spanStr = new SpannableString(allTxt);
            // All three spans start at the body length, so only the URL part is styled: a
            // 3-character body plus a 20-character URL gives the range 3 to 23.
            spanStr.setSpan(new UnderlineSpan(), item.getContent().length(), allTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    JHJumpUtils.jumpToUrl(mContext, item.getUrl());
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            }, item.getContent().length(), allTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.jh_blue)), item.getContent().length(), allTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(spanStr);
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and
            // the link would not open.
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            //普通文本
            content.setText(item.getContent());
        }

        final JHRecyclerView rv_photo = helper.itemView.findViewById(R.id.rv_photo);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        // Rows are recycled, so the spacer is added only when none exists; otherwise every rebind
        // would stack another decoration and widen the gaps.
        if (rv_photo.getItemDecorationCount() == 0)
        rv_photo.addItemDecoration(BaseDecoration.create(mContext.getResources().getColor(R.color.jh_white), 10));
        rv_photo.setLayoutManager(gridLayoutManager);
        // A fresh ImageAdapter is built on every bind from this record's image list, replacing
        // whatever the recycled grid showed before.
        rv_photo.setAdapter(new ImageAdapter(R.layout.jh_item_show_img_normal, item.getImgList()));
        rv_photo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns false for every action, so the event is not consumed and
                // the grid still handles its own touches; only ACTION_UP triggers the forward.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP://抬起
                        if (getOnItemClickListener() != null){
                            // The position is the first index at which the item occurs in the data
                            // list, or -1 if it is no longer there.
                            getOnItemClickListener().onItemClick(JHCommunityMainMyAdapter.this,
                                    ((BaseViewHolder) helper).itemView, getData().indexOf(item));
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // The counts are joined with "" so that setText receives a String; a bare int would be
        // taken as a string resource id.
        helper.setText(R.id.spot_help,item.getLikeCount()+"");
        helper.setText(R.id.tv_read,item.getCommentCount()+"");
        helper.addOnClickListener(R.id.share);
    }
}
