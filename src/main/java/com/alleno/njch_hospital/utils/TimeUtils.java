package com.alleno.njch_hospital.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与解析；不带格式的两个方法都用 "yyyy-MM-dd"，二者互为逆操作。
 */
public class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd";

    private TimeUtils() {
    }

    /**
     * 当前时间按 pattern 格式化，如 getCurrentDate("yyyy-MM-dd HH:mm:ss") 得 "2024-03-05 09:30:00"。
     */
    public static String getCurrentDate(String pattern) {
        return format(new Date(), pattern);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * "yyyy-MM-dd"，如 "2024-03-05"。
     */
    public static String format(Date date) {
        return format(date, DEFAULT_PATTERN);
    }

    /**
     * 解析 "yyyy-MM-dd"（当天 0 点）；null 或不是这个格式时返回 null。
     */
    public static Date format(String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(DEFAULT_PATTERN, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
