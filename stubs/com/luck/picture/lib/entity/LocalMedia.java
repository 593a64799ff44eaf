// Stand-in for PictureSelector's picked media (com.luck.picture, not served).
package com.luck.picture.lib.entity;

public class LocalMedia {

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
}
