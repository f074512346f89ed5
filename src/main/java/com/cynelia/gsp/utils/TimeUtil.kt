/*
 * Converts between epoch milliseconds, Date objects and formatted strings, and derives month
 * bounds, day counts and weekday labels. Each date conversion creates its own SimpleDateFormat in
 * the China locale through format, with the second-precision pattern as default, so no formatter
 * is shared between threads. String inputs are parsed to a Date or millis first and then handed to
 * Calendar.
 */
package com.cynelia.gsp.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 时间与字符串的转换
 */
object TimeUtil {

    private const val DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss"
    private const val DAY_FORMAT = "yyyy-MM-dd"

    private fun format(pattern: String) = SimpleDateFormat(pattern, Locale.CHINA)

    fun millis2String(millis: Long, pattern: String = DEFAULT_FORMAT): String = format(pattern).format(Date(millis))

    fun date2String(date: Date, pattern: String = DEFAULT_FORMAT): String = format(pattern).format(date)

    /**
     * 解析失败返回-1
     */
    fun string2Millis(time: String?, pattern: String = DEFAULT_FORMAT): Long = try {
        // A null time becomes an empty string, which fails to parse and so also returns -1, as
        // does any text that does not match the pattern.
        format(pattern).parse(time ?: "")?.time ?: -1L
    } catch (e: ParseException) {
        -1L
    }

    /**
     * Unlike string2Millis, a ParseException here is not caught and reaches the caller, including
     * through the month helpers below; the current date is used only if parse returns null.
     */
    fun getDateByString(pattern: String, time: String): Date = format(pattern).parse(time) ?: Date()

    /**
     * 所在月份的第一天 yyyy-MM-dd
     */
    fun getFirstDateByMonth(date: Date): String {
        val calendar = Calendar.getInstance().apply { time = date }
        // Only the day field changes; the time of day is kept but then dropped by the day-only
        // format.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        return date2String(calendar.time, DAY_FORMAT)
    }

    /**
     * 所在月份的最后一天 yyyy-MM-dd
     */
    fun getLastDateByMonth(date: Date): String {
        val calendar = Calendar.getInstance().apply { time = date }
        // getActualMaximum accounts for month length and leap years, so a February date in a leap
        // year ends on the 29th.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        return date2String(calendar.time, DAY_FORMAT)
    }

    /**
     * Expects a yyyy-MM-dd string; any other form makes the parse throw.
     */
    fun getLastDateByMonth(day: String): String = getLastDateByMonth(getDateByString(DAY_FORMAT, day))

    /**
     * 所在月份的天数
     */
    fun getLastDayByMonth(day: String, pattern: String): Int {
        val calendar = Calendar.getInstance().apply { time = getDateByString(pattern, day) }
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * 星期几：今天显示“今天”，showFullWeek时为“星期一”，否则“周一”
     */
    fun getWeekText(day: String, isShowToday: Boolean = false, showFullWeek: Boolean = false): String {
        // A string longer than ten characters is parsed as date and time, otherwise as a day only;
        // unparseable input returns an empty string.
        val millis = string2Millis(day, if (day.length > DAY_FORMAT.length) DEFAULT_FORMAT else DAY_FORMAT)
        if (millis < 0) return ""
        val calendar = Calendar.getInstance().apply { timeInMillis = millis }
        // Today is judged by comparing day strings, so any time on the current calendar day
        // matches.
        if (isShowToday && date2String(calendar.time, DAY_FORMAT) == millis2String(System.currentTimeMillis(), DAY_FORMAT)) {
            return "今天"
        }
        val names = arrayOf("日", "一", "二", "三", "四", "五", "六")
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes names
        // starting at Sunday.
        return (if (showFullWeek) "星期" else "周") + names[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }

    /**
     * 时长（毫秒）→ mm:ss
     */
    fun timeParse(duration: Long): String {
        val seconds = duration / 1000
        // Minutes are not capped at 60: 3,725,000 ms is 3725 s and prints "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60)
    }
}
