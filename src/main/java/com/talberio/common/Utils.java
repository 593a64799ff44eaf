package com.talberio.common;

import android.content.res.ColorStateList;

/**
 * 写作助手通用工具
 */
public class Utils {

    /**
     * 单色的 ColorStateList，用于图标着色
     */
    public static ColorStateList getColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }
}
