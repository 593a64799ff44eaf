package com.lanmelor.details.been.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * 自媒体号（圈子用户）信息
 */
public class SelfMediaInfoMeta implements Parcelable {
    private String userId;
    private String userName;
    private String userNickName;
    private String userImage;
    private String description;
    private String backgroundImageUrl;
    private int attentionNumber;
    private Long fansNumber;
    private int circlePraisedCount;
    private boolean hasAttention;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserNickName() { return userNickName; }
    public void setUserNickName(String userNickName) { this.userNickName = userNickName; }
    public void setDescription(String description) { this.description = description; }
    public void setBackgroundImageUrl(String backgroundImageUrl) { this.backgroundImageUrl = backgroundImageUrl; }
    public void setAttentionNumber(int attentionNumber) { this.attentionNumber = attentionNumber; }
    public void setCirclePraisedCount(int circlePraisedCount) { this.circlePraisedCount = circlePraisedCount; }
    public String getUserImage() { return userImage; }
    public void setUserImage(String userImage) { this.userImage = userImage; }
    public String getDescription() { return description; }
    public String getBackgroundImageUrl() { return backgroundImageUrl; }
    public int getAttentionNumber() { return attentionNumber; }
    public Long getFansNumber() { return fansNumber; }
    public void setFansNumber(Long fansNumber) { this.fansNumber = fansNumber; }
    public int getCirclePraisedCount() { return circlePraisedCount; }
    public boolean isHasAttention() { return hasAttention; }
    public void setHasAttention(boolean hasAttention) { this.hasAttention = hasAttention; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<SelfMediaInfoMeta> CREATOR = new Creator<SelfMediaInfoMeta>() {
        @Override
        public SelfMediaInfoMeta createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), SelfMediaInfoMeta.class);
        }

        @Override
        public SelfMediaInfoMeta[] newArray(int size) {
            return new SelfMediaInfoMeta[size];
        }
    };
}
