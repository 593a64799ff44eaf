/*
 * Wraps a list of image strings so it can go into a Bundle or an Intent. writeToParcel and the
 * Parcel constructor use matching string-list calls, so the order and a null list both survive the
 * trip.
 */
package com.fenralia.app.reslib.enums;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存的开屏图片列表
 */
public class SplashListImgData implements Parcelable {

    private final List<String> datss;

    public SplashListImgData(List<String> datss) {
        // Stores the caller's list itself rather than a copy, so later changes to that list show
        // through getDatss.
        this.datss = datss;
    }

    protected SplashListImgData(Parcel in) {
        datss = in.createStringArrayList();
    }

    public List<String> getDatss() {
        return datss;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker and read back as null by createStringArrayList.
        dest.writeStringList(datss);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SplashListImgData> CREATOR = new Creator<SplashListImgData>() {
        @Override
        public SplashListImgData createFromParcel(Parcel in) {
            return new SplashListImgData(in);
        }

        @Override
        public SplashListImgData[] newArray(int size) {
            return new SplashListImgData[size];
        }
    };
}
