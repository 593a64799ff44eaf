/*
 * Formats counts for display.
 */
package com.utils;

/**
 * 数字显示
 */
public class StringUtils {

    /** 一万及以上显示为"x.x万" */
    public static String toFormat(long count) {
        // 9999 stays "9999", while 99999 gives 9.9999, which prints with one decimal as "10.0万".
        return count < 10000 ? String.valueOf(count) : String.format(java.util.Locale.CHINA, "%.1f万", count / 10000.0);
    }
}
