/*
 * Formats a Date as a day string or as a day-and-time string in the China locale, and returns the
 * epoch-millisecond time ten calendar years after now.
 */
package com.cynelia.gsp.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

    /**
     * yyyy-MM-dd
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String formatDate2(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    /**
     * 十年后的此刻（毫秒）
     */
    public static long afterTenYears() {
        Calendar calendar = Calendar.getInstance();
        // Calendar clamps the day of month, so a leap day moves to the 28th of February, since ten
        // years on is never a leap year.
        calendar.add(Calendar.YEAR, 10);
        return calendar.getTimeInMillis();
    }
}
