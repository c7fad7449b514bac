/*
 * Date and time helpers built on Calendar and SimpleDateFormat in the device's default time zone:
 * pattern constants, checks whether a date falls in the current day, week, month or year, day and
 * weekday arithmetic, and conversions between millisecond timestamps and formatted strings. Each
 * formatter is created per call, so no SimpleDateFormat is shared between threads. The conversions
 * treat 0 as no time: convertToLong returns 0 on failure, and convertToPattern turns 0 into an
 * empty string.
 */
package com.ralratro.app.common.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Description:时间显示工具类
 */

public final class DateUtils {

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_YYYY = "yyyy";
    public static final String FORMAT_YYYY_MM = "yyyy-MM";
    public static final String FORMAT_YYYY2MM2DD = "yyyy.MM.dd";
    public static final String FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_MM_DD_HH_MM = "MM-dd HH:mm";
    public static final String FORMAT_MM_DD_HH_MM_SS = "MM-dd HH:mm:ss";
    public static final String FORMAT_MMDD = "MM-dd";
    public static final String FORMAT_MMCDD = "MM月dd日";
    public static final String FORMAT_MMCDD_HH_MM = "MM月dd日 HH:mm";
    public static final String FORMAT_YYYYCMMCDD = "yyyy年MM月dd日";
    public static final String FORMAT_HH_MM = "HH:mm";
    public static final String FORMAT_HH_MM_SS = "HH:mm:ss";
    public static final String FORMAT_MM_SS = "mm:ss";
    public static final String FORMAT_YYYY2MM2DD_HH_MM = "yyyy.MM.dd HH:mm";

    /**
     * 86,400,000 ms; isYesterDay and getDayOffset divide by it, so they count days as fixed
     * 24-hour spans.
     */
    public static final long ONE_DAY = 24L * 60L * 60L * 1000L;
    public static final long ONE_HOUR = 60L * 60L * 1000L;
    public static final long ONE_MINUTE = 60L * 1000L;

    //是否这周
    public static boolean isThisWeek(Date date) {
        // Comparing getWeekYear rather than YEAR keeps a week that spans New Year together: a
        // late-December date counted in week 1 of the next year still matches an early-January
        // today in that same week.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // 设置对历法进行计算的过程中，该星期的第一天为星期一
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // This reads the current week and its year before setTime replaces the calendar's time
        // with the date.
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        int weekYear = calendar.getWeekYear();
        calendar.setTime(date);
        if (calendar.get(Calendar.WEEK_OF_YEAR) == week && calendar.getWeekYear() == weekYear) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isToday(Date date) {
        return isThisTime(date, "yyyy-MM-dd");
    }

    public static boolean isThisMonth(long date) {
        return isThisMonth(new Date(date));
    }

    //是否这个月
    public static boolean isThisMonth(Date date) {
        return isThisTime(date, "yyyy-MM");
    }

    public static boolean isThisYear(long time) {
        return isThisTime(new Date(time), "yyyy");
    }

    public static boolean isThisYear(Date date) {
        return isThisTime(date, "yyyy");
    }

    //是否是昨天
    public static boolean isYesterDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        // The zone's offset is added first, so days break at local midnight.
        TimeZone zone = calendar.getTimeZone();
        // Example at UTC+8: 23:00 local is 15:00 UTC, and adding 8 h carries it into the next day
        // index, matching the local date. Only a difference of exactly 1 counts as yesterday;
        // today, future dates and older dates all return false.
        long dateTime = (date.getTime() + zone.getOffset(date.getTime())) / ONE_DAY;
        long nowTime = (calendar.getTimeInMillis() + zone.getOffset(calendar.getTimeInMillis())) / ONE_DAY;
        if (nowTime - dateTime == 1) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isThisTime(Date date, String pattern) {
        // Two instants share a period when their formatted strings are equal, so yyyy-MM means the
        // same month of the same year.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String param = sdf.format(date);
        String now = sdf.format(new Date());
        if (param.equals(now)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据月份，获取该月共多少天
     */
    public static int getDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based and day 0 rolls back to the previous month's last day, so
        // month here is 1-based: getDayOfMonth(2024, 2) sets March 0, which is February 29, and
        // returns 29.
        calendar.set(year, month, 0);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Measures from midnight of the earlier timestamp's day, so the sign follows the argument
     * order: start on day 2 at 10:00 and end on day 1 at 23:00 gives 34 h, or 1; swapping them
     * gives -34 h, which truncates to -1.
     */
    public static int getDayOffset(long startTime, long endTime) {
        long offsetTime;
        if (startTime > endTime) {
            offsetTime = startTime - getDayStartTime(getCalendar(endTime)).getTimeInMillis();
        } else {
            offsetTime = getDayStartTime(getCalendar(startTime)).getTimeInMillis() - endTime;
        }
        return (int) (offsetTime / ONE_DAY);
    }

    /**
     * 获取当月的最后一天
     */
    public static int getCurrentMonthLastDay(long time) {
        Calendar calendar = getCalendar(time);
        calendar.set(Calendar.DATE, 1);
        // roll wraps within the month without changing the month, so day 1 rolled back by one
        // becomes the last day, e.g. 28 for February 2023.
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    /**
     * 获取当前年月
     */
    public static String getCurrentYearAndMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
    }

    public static int getFirstDayOfMonth(long time) {
        Calendar calendar = getCalendar(time);
        calendar.set(Calendar.DATE, 1);
        // Returns Calendar's DAY_OF_WEEK for the 1st of the month, from 1 for Sunday to 7 for
        // Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static Calendar getCalendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }


    /**
     * Changes and returns the calendar passed in, moving the caller's own instance to 00:00:00.000
     * of its day.
     */
    public static Calendar getDayStartTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static String getDurationInString(long millisecond) {
        if (millisecond == 0) {
            return "0秒";
        }
        String result = "";
        // Milliseconds below a second are dropped: 3,725,000 ms is 3725 s, which gives 1 h, then 2
        // min and 5 s, printed as 1时2分5秒; 500 ms prints 0秒.
        long second = millisecond / 1000;
        long hour = second / 3600;
        if (hour != 0) {
            second = second - hour * 3600;
        }
        long minutes = second / 60;
        if (minutes != 0) {
            second = second - minutes * 60;
        }
        if (hour != 0) {
            result = hour + "时" + minutes + "分" + second + "秒";
        } else if (minutes != 0) {
            result = minutes + "分" + second + "秒";
        } else {
            result = second + "秒";
        }
        return result;
    }

    public static String getWeekOfDate(Date dt) {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes weekDays, which begins
        // with Sunday.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }

    public static long convertToLong(String time, String format) {
        try {
            // An empty format falls back to TIME_FORMAT; any exception, including a null time or
            // text that doesn't match the format, makes the method return 0.
            if (TextUtils.isEmpty(format)) {
                format = TIME_FORMAT;
            }
            SimpleDateFormat sf = new SimpleDateFormat(format, Locale.getDefault());
            return sf.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String convertToString(long time) {
        return convertToPattern(time, TIME_FORMAT);
    }

    public static String convertToHHMM(long time) {
        return convertToPattern(time, FORMAT_HH_MM);
    }

    public static String convertToMMDD(long time) {
        return convertToPattern(time, FORMAT_MMDD);
    }


    public static String convertToYYYYMMDD(long time) {
        return convertToPattern(time, DATE_FORMAT);
    }

    public static String convertToYYYYMM(long time) {
        return convertToPattern(time, FORMAT_YYYY_MM);
    }

    public static String convertToPattern(long time, String format) {
        String result = "";
        // Zero and negative timestamps give an empty string instead of a date.
        if (time > 0) {
            SimpleDateFormat sf = new SimpleDateFormat(format, Locale.getDefault());
            result = sf.format(new Date(time));
        }
        return result;
    }

}
