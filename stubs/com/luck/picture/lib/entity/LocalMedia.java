// Stand-in for PictureSelector's picked media (com.luck.picture, not served).
package com.luck.picture.lib.entity;

public class LocalMedia implements android.os.Parcelable {

    private String path;
    private long duration;

    public LocalMedia() {
    }

    public LocalMedia(String path) {
        this.path = path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    /** The stand-in picker does not compress: the original file is used. */
    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return null;
    }

    /** The stand-in picker hands back real paths, so no Android Q copy is made. */
    public String getAndroidQToPath() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(duration);
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(android.os.Parcel source) {
            LocalMedia media = new LocalMedia(source.readString());
            media.duration = source.readLong();
            return media;
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
