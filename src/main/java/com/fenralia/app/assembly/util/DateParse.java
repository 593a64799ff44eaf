/*
 * Parses and formats "yyyy-MM-dd HH:mm:ss"-style date text, using that pattern when none is given.
 */
package com.fenralia.app.assembly.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateParse {

    /** 节目时间格式 */
    public static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * @param pattern 为空时使用 yyyy-MM-dd HH:mm:ss；无法解析时抛出 IllegalArgumentException
     */
    public static Date parseDate(String text, String pattern) {
        try {
            // A new formatter is built on every call. Parsing uses Locale.CHINA, while formatDate
            // uses the device locale.
            return new SimpleDateFormat(pattern == null || pattern.isEmpty() ? "yyyy-MM-dd HH:mm:ss" : pattern, Locale.CHINA).parse(text);
        } catch (java.text.ParseException e) {
            // ParseException is wrapped, so callers need no checked catch.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * @param pattern 为空时使用 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDate(long time, String pattern) {
        if (pattern == null || pattern.isEmpty()) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
