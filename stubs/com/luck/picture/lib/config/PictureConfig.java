// Stand-in for PictureSelector's selection modes (com.luck.picture, not served).
package com.luck.picture.lib.config;

public class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
}
