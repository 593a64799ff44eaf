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
