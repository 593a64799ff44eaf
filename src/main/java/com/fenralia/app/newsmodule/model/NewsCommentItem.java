package com.fenralia.app.newsmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenralia.app.model.news.ArticleItem;

import org.json.JSONObject;

/**
 * 文章下的一条主评论（正文用 content）
 */
public class NewsCommentItem extends ArticleItem implements Parcelable {

    private long commentid;
    private String userid;
    private String nickname;
    private int replyCount;
    /** 随列表一起返回的回复 */
    public java.util.List<ReplyCommentItem> replays;
    public int replayCount;

    public static NewsCommentItem parse(JSONObject json) {
        NewsCommentItem item = new NewsCommentItem();
        item.commentid = json.optLong("commentid");
        item.userid = json.optString("userid");
        item.nickname = json.optString("nickname");
        item.replyCount = json.optInt("replyCount");
        item.setContent(json.optString("content"));
        org.json.JSONArray replays = json.optJSONArray("replays");
        if (replays != null) {
            item.replays = new java.util.ArrayList<>();
            for (int i = 0; i < replays.length(); i++) {
                item.replays.add(ReplyCommentItem.parse(replays.optJSONObject(i)));
            }
        }
        return item;
    }

    public long getCommentid() {
        return commentid;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getReplyCount() {
        return replyCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new com.google.gson.Gson().toJson(this));
    }

    public static final Creator<NewsCommentItem> CREATOR = new Creator<NewsCommentItem>() {
        @Override
        public NewsCommentItem createFromParcel(Parcel source) {
            return new com.google.gson.Gson().fromJson(source.readString(), NewsCommentItem.class);
        }

        @Override
        public NewsCommentItem[] newArray(int size) {
            return new NewsCommentItem[size];
        }
    };
}
