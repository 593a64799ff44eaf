/*
 * A post record filled by Gson and passed through a Parcel as one JSON string, so every
 * non-transient field survives the trip, including the nested SelfMediaInfoMeta and the video
 * list. The image list and the author are kept here as raw JSON strings. Only the praise count,
 * the comment count and isSupport have setters.
 */
package com.fenralia.app.quanzi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.lanmelor.details.been.info.SelfMediaInfoMeta;

import java.util.List;

/**
 * 帖子（动态）
 */
public class TieZiBean implements Parcelable {
    private long id;
    private String title;
    private String content;
    private String logo;
    private String shareUrl;
    private String topicId;
    private String topicName;
    private String publishDate;
    private String addDate;
    /** 1 视频帖 */
    private int videoNum;
    /** 视频帖的视频地址 */
    private String video;
    private int hitCount;
    private long praiseCount;
    private long commentCount;
    /** 图片列表 JSON（name、path、note） */
    private String imageInfo;
    /** 作者信息 JSON，空表示无作者 */
    private String authorInfo;
    /** 视频转码状态：2 转码中，3 失败 */
    private int transcodeStatus;
    /** 1 已点赞 */
    private int isSupport;
    /** 审核状态 */
    private int status;
    private int isPublic;
    private SelfMediaInfoMeta selfMediaInfoMeta;
    /**
     * Each entry gives a poster address for the post's video.
     */
    private List<TieZiVideoInfoBean> tieZiVideoInfoList;

    public long getId() { return id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getLogo() { return logo; }
    public String getShareUrl() { return shareUrl; }
    public String getTopicId() { return topicId; }
    public String getTopicName() { return topicName; }
    public String getPublishDate() { return publishDate; }
    public String getAddDate() { return addDate; }
    public int getVideoNum() { return videoNum; }
    public String getVideo() { return video; }
    public int getHitCount() { return hitCount; }
    public long getPraiseCount() { return praiseCount; }
    public void setPraiseCount(long praiseCount) { this.praiseCount = praiseCount; }
    public long getCommentCount() { return commentCount; }
    public void setCommentCount(long commentCount) { this.commentCount = commentCount; }
    public String getImageInfo() { return imageInfo; }
    public String getAuthorInfo() { return authorInfo; }
    public int getTranscodeStatus() { return transcodeStatus; }
    public int getIsSupport() { return isSupport; }
    public void setIsSupport(int isSupport) { this.isSupport = isSupport; }
    public int getStatus() { return status; }
    public int getIsPublic() { return isPublic; }
    public SelfMediaInfoMeta getSelfMediaInfoMeta() { return selfMediaInfoMeta; }
    public List<TieZiVideoInfoBean> getTieZiVideoInfoList() { return tieZiVideoInfoList; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses default Gson settings, so the JSON keys are the Java field names. Null fields are
        // left out of the string and come back as null, while absent primitives come back as 0.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Parcelable requires a field with this exact name so the platform can rebuild the object.
     */
    public static final Creator<TieZiBean> CREATOR = new Creator<TieZiBean>() {
        @Override
        public TieZiBean createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), TieZiBean.class);
        }

        @Override
        public TieZiBean[] newArray(int size) {
            return new TieZiBean[size];
        }
    };
}
