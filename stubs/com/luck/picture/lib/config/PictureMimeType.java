// Stand-in for PictureSelector's media types (com.luck.picture, not served).
package com.luck.picture.lib.config;

public class PictureMimeType {

    public static int ofImage() {
        return 1;
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofVideo() {
        return 2;
    }
}
