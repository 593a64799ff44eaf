/*
 * A Parcelable with no state: writing puts nothing into the parcel and reading builds a fresh
 * empty instance, so every round trip yields an equivalent object.
 */
package com.fenralia.app.newsmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 节目单页的导航项（作为页面参数 "data" 传入并保存）
 */
public class SimpleNavigateItem implements Parcelable {

    public SimpleNavigateItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, which matches createFromParcel reading nothing; any field written here must
     * be read there in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel, and
     * newArray sizes arrays for typed array unparceling.
     */
    public static final Creator<SimpleNavigateItem> CREATOR = new Creator<SimpleNavigateItem>() {
        @Override
        public SimpleNavigateItem createFromParcel(Parcel in) {
            return new SimpleNavigateItem();
        }

        @Override
        public SimpleNavigateItem[] newArray(int size) {
            return new SimpleNavigateItem[size];
        }
    };
}
