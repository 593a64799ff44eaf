/*
 * RecyclerView adapter over a public mixed list that callers fill and then notify. ReplyAllTag
 * entries get view type 1 and a static separator layout; comments and replies share comment_item
 * and are bound according to their class. isReplyDetail decides what a tap on a top comment does:
 * outside detail it opens XReplyListActivity with the share fields, and in detail it asks the
 * CommentReplyListener to reply. Taps on replies always go to the listener, and long presses open
 * CommentPopFactroy's dialog with a reply action.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener;
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder;
import com.fenralia.app.newsmodule.model.NewsCommentItem;
import com.fenralia.app.newsmodule.model.ReplyAllTag;
import com.fenralia.app.newsmodule.model.ReplyCommentItem;
import com.fenralia.app.newsmodule.utils.CommentPopFactroy;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表：主评论、"全部回复"分隔行、回复。文章页里点主评论打开回复详情，详情里点评论去回复；长按弹操作框
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Elements must be NewsCommentItem, ReplyCommentItem or ReplyAllTag, because binding casts
     * anything else to ReplyCommentItem.
     */
    public final List<Object> dataList = new ArrayList<>();
    /**
     * When true, reply counts are hidden and tapping a top comment replies to it instead of
     * opening the details.
     */
    public boolean isReplyDetail;
    /**
     * This field, newsTitle, isMicroLive and isSpider are read only when a top comment is tapped
     * outside detail mode; they are forwarded as intent extras.
     */
    public String mShareUrl;
    public String newsTitle;
    public boolean isMicroLive;
    public boolean isSpider;
    public ShareViewHolder mShareViewHolder;
    private CommentReplyListener commentReplyListener;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public CommentReplyListener getCommentReplyListener() {
        return commentReplyListener;
    }

    public void setCommentReplyListener(CommentReplyListener commentReplyListener) {
        this.commentReplyListener = commentReplyListener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A ReplyAllTag maps to 1; every comment or reply maps to 0.
        return dataList.get(position) instanceof ReplyAllTag ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.comment_reply_all_tag : R.layout.comment_item;
        // An anonymous holder is enough, because binding looks the views up again on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = dataList.get(position);
        if (item instanceof ReplyAllTag) {
            // Separator rows carry no data to bind.
            return;
        }
        View view = holder.itemView;
        TextView name = view.findViewById(R.id.commentName);
        TextView content = view.findViewById(R.id.commentContent);
        TextView count = view.findViewById(R.id.commentReplyCount);
        if (item instanceof NewsCommentItem) {
            NewsCommentItem comment = (NewsCommentItem) item;
            name.setText(comment.getNickname());
            content.setText(comment.getContent());
            // The count is hidden in detail mode or when it is 0; outside detail mode, a comment
            // with 3 replies shows the formatted count for 3.
            count.setVisibility(isReplyDetail || comment.getReplyCount() == 0 ? View.GONE : View.VISIBLE);
            count.setText(context.getString(R.string.comment_reply_count, comment.getReplyCount()));
            // Listeners are replaced on every bind so that a recycled view never keeps a closure
            // over the previous item.
            view.setOnClickListener(v -> {
                if (isReplyDetail) {
                    reply(comment);
                } else {
                    // The comment and the share context travel to the reply list as intent extras
                    // under these keys.
                    context.startActivity(new Intent(context, XReplyListActivity.class)
                            .putExtra("NEWS_COMMENT_ITEM", (android.os.Parcelable) comment)
                            .putExtra("isSpider", isSpider)
                            .putExtra("shareUrl", mShareUrl)
                            .putExtra("newsTitle", newsTitle)
                            .putExtra("microLive", isMicroLive));
                }
            });
            view.setOnLongClickListener(v -> {
                // The boolean is true for top comments and false for replies; the reply action
                // goes through the same listener as a tap in detail mode.
                CommentPopFactroy.INSTANCE.showPressDialog(context, view, comment.getCommentid(), comment.getContent(), true, () -> reply(comment));
                // Returning true consumes the long press so that no click follows it.
                return true;
            });
        } else {
            ReplyCommentItem reply = (ReplyCommentItem) item;
            // A reply with a target shows both nicknames through comment_reply_name; an empty
            // toNickname shows only the author.
            name.setText(TextUtils.isEmpty(reply.getToNickname()) ? reply.getNickname()
                    : context.getString(R.string.comment_reply_name, reply.getNickname(), reply.getToNickname()));
            content.setText(reply.getContent());
            count.setVisibility(View.GONE);
            // A tap on a reply replies to it in either mode, and does nothing when no listener is
            // set.
            view.setOnClickListener(v -> {
                if (commentReplyListener != null) {
                    commentReplyListener.onCommentReply(reply);
                }
            });
            view.setOnLongClickListener(v -> {
                CommentPopFactroy.INSTANCE.showPressDialog(context, view, reply.getCommentid(), reply.getContent(), false, () -> {
                    if (commentReplyListener != null) {
                        commentReplyListener.onCommentReply(reply);
                    }
                });
                return true;
            });
        }
    }

    /**
     * With no listener set, replying does nothing.
     */
    private void reply(NewsCommentItem comment) {
        if (commentReplyListener != null) {
            commentReplyListener.onCommentReply(comment);
        }
    }
}
