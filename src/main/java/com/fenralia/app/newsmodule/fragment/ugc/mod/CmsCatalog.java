package com.fenralia.app.newsmodule.fragment.ugc.mod;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 短视频栏目：打开栏目页时以 "CMS_CATALOG" 传入
 */
public class CmsCatalog implements Parcelable {

    public String id;

    public CmsCatalog(String id) {
        this.id = id;
    }

    protected CmsCatalog(Parcel in) {
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CmsCatalog> CREATOR = new Creator<CmsCatalog>() {
        @Override
        public CmsCatalog createFromParcel(Parcel in) {
            return new CmsCatalog(in);
        }

        @Override
        public CmsCatalog[] newArray(int size) {
            return new CmsCatalog[size];
        }
    };
}
