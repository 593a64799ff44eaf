/*
 * A topic record filled by Gson, compared by id, and passed between screens as a single JSON
 * string inside a Parcel.
 */
package com.fenralia.app.quanzi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * 话题
 */
public class HuaTiBean implements Parcelable {
    private long id;
    private String name;
    private String img;
    private String summary;
    private String shareUrl;
    private int memberCount;
    private int imageCount;
    /** 1 已关注 */
    private int followFlag;
    private boolean isFllowed;
    /** 本地分组名（选择话题的吸顶标题） */
    private transient String localGroupTypeName;

    public long getId() { return id; }
    public String getName() { return name; }
    public String getImg() { return img; }
    public String getSummary() { return summary; }
    public String getShareUrl() { return shareUrl; }
    public int getMemberCount() { return memberCount; }
    public void setMemberCount(int memberCount) { this.memberCount = memberCount; }
    public int getImageCount() { return imageCount; }
    public int getFollowFlag() { return followFlag; }
    public void setFollowFlag(int followFlag) { this.followFlag = followFlag; }
    public String getLocalGroupTypeName() { return localGroupTypeName; }
    public void setLocalGroupTypeName(String localGroupTypeName) { this.localGroupTypeName = localGroupTypeName; }
    /**
     * Returns true if either source says followed. For example, followFlag 1 with the boolean
     * false still returns true, and setFollowFlag(0) leaves the result true once the boolean has
     * been set.
     */
    public boolean isFllowed() { return isFllowed || followFlag == 1; }
    public void setFllowed(boolean fllowed) {
        isFllowed = fllowed;
        // Keeps both sources in step: true writes followFlag 1 and false writes 0.
        followFlag = fllowed ? 1 : 0;
    }

    /** 同一话题（id 相同）即相等，列表 indexOf 据此找到选中的话题 */
    @Override
    public boolean equals(Object o) {
        return o instanceof HuaTiBean && ((HuaTiBean) o).id == id;
    }

    /**
     * Built from id alone to match equals, so hashed collections treat two copies of the same
     * topic as one entry.
     */
    @Override
    public int hashCode() { return Long.hashCode(id); }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson skips transient fields, so localGroupTypeName is lost after a parcel round trip.
        // Every other field travels inside the JSON string.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<HuaTiBean> CREATOR = new Creator<HuaTiBean>() {
        @Override
        public HuaTiBean createFromParcel(Parcel in) {
            // Reads back the single string written by writeToParcel. The writer and the reader
            // must keep this one-string form.
            return new Gson().fromJson(in.readString(), HuaTiBean.class);
        }

        @Override
        public HuaTiBean[] newArray(int size) {
            return new HuaTiBean[size];
        }
    };
}
