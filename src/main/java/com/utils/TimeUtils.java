/*
 * Parses times in yyyy-MM-dd HH:mm:ss and renders them again, either as a phrase relative to the
 * current clock or in a pattern the caller passes, such as the constants here. Each call builds
 * its own SimpleDateFormat, since that class is not thread-safe.
 */
package com.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {
    public static final String YYYY_FORMAT = "yyyy";
    public static final String M_FORMAT = "M";
    public static final String DD_FORMAT = "dd";

    /**
     * 把 "yyyy-MM-dd HH:mm:ss" 的时间转成 format 格式，解析不了返回 null
     */
    /**
     * 与现在相比的友好时间：刚刚、n分钟前、n小时前、昨天、其余为 yyyy-MM-dd（date 为 yyyy-MM-dd HH:mm:ss）
     */
    public static String getFriendlyTimeSpanByNow(String date) {
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
            long then = format.parse(date).getTime();
            long span = System.currentTimeMillis() - then;
            // The thresholds count elapsed milliseconds, not calendar days. For example, 90
            // minutes is 5,400,000 ms and gives "1小时前", and "昨天" means 24 to 48 hours ago. A
            // future time gives a negative span and so returns "刚刚".
            if (span < 60_000L) return "刚刚";
            if (span < 3_600_000L) return span / 60_000L + "分钟前";
            if (span < 86_400_000L) return span / 3_600_000L + "小时前";
            if (span < 2 * 86_400_000L) return "昨天";
            // The first 10 characters of the input are its yyyy-MM-dd part.
            return date.substring(0, 10);
        } catch (Exception e) {
            // Input that cannot be parsed is returned unchanged.
            return date;
        }
    }

    public static String toFormat(String date, String format) {
        if (date == null) {
            return null;
        }
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
            return new SimpleDateFormat(format, Locale.CHINA).format(d);
        } catch (Exception e) {
            return null;
        }
    }
}
