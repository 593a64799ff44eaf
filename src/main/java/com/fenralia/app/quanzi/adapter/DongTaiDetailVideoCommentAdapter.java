/*
 * Extends the shared comment list with one extra kind of row. A MoreReplyItem in dataList gets
 * view type 2, is inflated from item_more_reply and shows its reply count, while every other entry
 * goes through CommentAdapter's own type, inflation and binding. Tapping the extra row opens
 * XReplyListActivity for that item's master comment, carrying the type, share URL and news title
 * set through the setters.
 */
package com.fenralia.app.quanzi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.x.CommentAdapter;
import com.fenralia.app.newsmodule.adaptor.comment.x.MoreReplyItem;
import com.fenralia.app.newsmodule.adaptor.comment.x.XReplyListActivity;
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder;

/**
 * 动态评论列表：主评论、回复，再加一行"共n条回复"（点开回复详情）
 */
public class DongTaiDetailVideoCommentAdapter extends CommentAdapter {

    private final Activity activity;
    /**
     * Sent as the "type" extra when the reply list opens. It stays 0 until setType is called.
     */
    private int type;
    /** 评论分享浮层是否显示（本列表不显示） */
    private boolean shareVisible;

    public DongTaiDetailVideoCommentAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setShareVisible(boolean shareVisible) {
        this.shareVisible = shareVisible;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMShareUrl(String url) {
        mShareUrl = url;
    }

    public void setNewsTitle(String title) {
        newsTitle = title;
    }

    public void setMShareViewHolder(ShareViewHolder holder) {
        mShareViewHolder = holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is reserved for the extra row here. onCreateViewHolder keys on the same number,
        // so a parent type equal to 2 would get the wrong layout.
        return dataList.get(position) instanceof MoreReplyItem ? 2 : super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != 2) {
            return super.onCreateViewHolder(parent, viewType);
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_more_reply, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = dataList.get(position);
        if (!(item instanceof MoreReplyItem)) {
            super.onBindViewHolder(holder, position);
            return;
        }
        // The root of item_more_reply must be a TextView for the cast below. Its text comes from
        // the comment_reply_count format filled with more.count.
        MoreReplyItem more = (MoreReplyItem) item;
        ((TextView) holder.itemView).setText(activity.getString(R.string.comment_reply_count, more.count));
        // The lambda reads type, mShareUrl and newsTitle at tap time, so setter calls made after
        // binding still reach the extras.
        holder.itemView.setOnClickListener(v -> activity.startActivity(new Intent(activity, XReplyListActivity.class)
                .putExtra("NEWS_COMMENT_ITEM", (android.os.Parcelable) more.master)
                .putExtra("type", type)
                .putExtra("shareUrl", mShareUrl)
                .putExtra("newsTitle", newsTitle)));
    }
}
