/*
 * Read-only column style values: divider width, divider height and a side distance. No code here
 * assigns the fields, so each reads 0 unless set from outside these getters.
 */
package com.fenralia.app.reslib.enums;

import java.io.Serializable;

/**
 * 栏目样式的其它参数：分割线宽高比例、左右边距（dp）
 */
public class StyleOther implements Serializable {

    private int spacing_width;
    private int spacing_height;
    private int distance;

    public int getSpacing_width() {
        return spacing_width;
    }

    public int getSpacing_height() {
        return spacing_height;
    }

    public int getDistance() {
        return distance;
    }
}
