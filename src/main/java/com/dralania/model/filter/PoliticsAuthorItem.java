/*
 * Carries one selectable politics object, its author id and user name, across an Intent as a
 * Parcelable.
 */
package com.dralania.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 问政对象（部门或个人）
 */
public class PoliticsAuthorItem implements Parcelable {

    private String authorId;
    private String userName;

    public PoliticsAuthorItem(String authorId, String userName) {
        this.authorId = authorId;
        this.userName = userName;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; reordering either side would
     * swap id and name.
     */
    protected PoliticsAuthorItem(Parcel in) {
        authorId = in.readString();
        userName = in.readString();
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorId);
        dest.writeString(userName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework hook that rebuilds items from a parcel, as when the result Intent's extra is
     * read back.
     */
    public static final Creator<PoliticsAuthorItem> CREATOR = new Creator<PoliticsAuthorItem>() {
        @Override
        public PoliticsAuthorItem createFromParcel(Parcel in) {
            return new PoliticsAuthorItem(in);
        }

        @Override
        public PoliticsAuthorItem[] newArray(int size) {
            return new PoliticsAuthorItem[size];
        }
    };
}
