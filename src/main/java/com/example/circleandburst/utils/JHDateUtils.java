package com.example.circleandburst.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JHDateUtils {

    /** 毫秒时间按格式转字符串 */
    public static String getDateToString(long milliseconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(milliseconds));
    }
}
