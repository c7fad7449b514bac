/*
 * Checks DateUtils' formatting, parsing, calendar arithmetic, relative-day checks and duration
 * text. The inputs are either fixed local times built by the time helper or the current clock.
 * Every time is built in the default time zone, so expected strings such as "08:05" depend on the
 * same zone that DateUtils reads. The one test that changes the default zone restores it in a
 * finally block, so later tests run with the original zone.
 */
package com.ralratro.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralratro.app.common.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The date rules that the screens' lists, calendars and players rest on. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    /**
     * Builds epoch millis for a local wall-clock time in the default zone. The month is 1-based
     * here and shifted to Calendar's 0-based month, so time(2024, 2, 9, 8, 5) is 9 February 2024
     * at 08:05.
     */
    private static long time(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Without clear(), the seconds and milliseconds would keep the current instant's values,
        // and the round trip through "2024-02-09 08:05:00" would not compare equal.
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void formatsAndParsesTimesAndGivesEmptyOrZeroOnBadInput() {
        long time = time(2024, 2, 9, 8, 5);
        assertEquals("2024-02-09", DateUtils.convertToYYYYMMDD(time));
        assertEquals("08:05", DateUtils.convertToHHMM(time));
        assertEquals("2024-02-09 08:05:00", DateUtils.convertToString(time));
        // With a null pattern, parsing is expected to use the full date-time layout, the same one
        // that convertToString produced above.
        assertEquals(time, DateUtils.convertToLong("2024-02-09 08:05:00", null));
        assertEquals(time, DateUtils.convertToLong("2024-02-09 08:05", DateUtils.FORMAT_YYYY_MM_DD_HH_MM));
        // Unparseable text gives 0 rather than an exception, and time 0 gives an empty year-month
        // string.
        assertEquals(0, DateUtils.convertToLong("not a date", DateUtils.DATE_FORMAT));
        assertEquals("", DateUtils.convertToYYYYMM(0));
    }

    @Test
    public void monthsAndWeekdaysFollowTheCalendar() {
        // 2024 is a leap year (divisible by 4, not by 100), so February has 29 days; 2023 has 28.
        assertEquals(29, DateUtils.getDayOfMonth(2024, 2));
        assertEquals(28, DateUtils.getDayOfMonth(2023, 2));
        assertEquals(29, DateUtils.getCurrentMonthLastDay(time(2024, 2, 15, 0, 0)));
        // The weekday asked for is that of the first day of the given time's month, 1 February
        // 2024, which was a Thursday; it is not the weekday of the 15th.
        assertEquals(Calendar.THURSDAY, DateUtils.getFirstDayOfMonth(time(2024, 2, 15, 0, 0)));
        // 11 February 2024 was a Sunday and the 12th a Monday; noon keeps both away from any day
        // boundary.
        assertEquals("星期日", DateUtils.getWeekOfDate(new Date(time(2024, 2, 11, 12, 0))));
        assertEquals("星期一", DateUtils.getWeekOfDate(new Date(time(2024, 2, 12, 12, 0))));
    }

    @Test
    public void todayAndThisMonthCompareWithNow() {
        Date now = new Date();
        assertTrue(DateUtils.isToday(now));
        assertTrue(DateUtils.isThisMonth(now.getTime()));
        // Two days back is outside today at whatever hour the test runs.
        assertFalse(DateUtils.isToday(new Date(now.getTime() - 2 * DateUtils.ONE_DAY)));
        assertFalse(DateUtils.isThisYear(time(2000, 6, 1, 0, 0)));
    }

    @Test
    public void thisWeekIsThisYearsAndYesterdayEndsAtLocalMidnight() {
        // Weeks start on Monday here. The same week number one year back must not count as this
        // week, so isThisWeek is expected to compare the year as well as the week.
        Calendar sameWeekLastYear = Calendar.getInstance(Locale.CHINA);
        sameWeekLastYear.setFirstDayOfWeek(Calendar.MONDAY);
        int week = sameWeekLastYear.get(Calendar.WEEK_OF_YEAR);
        sameWeekLastYear.add(Calendar.YEAR, -1);
        sameWeekLastYear.set(Calendar.WEEK_OF_YEAR, week);
        assertTrue(DateUtils.isThisWeek(new Date()));
        assertFalse(DateUtils.isThisWeek(sameWeekLastYear.getTime()));

        TimeZone zone = TimeZone.getDefault();
        // Kiritimati is UTC+14, so if days were counted in UTC rather than local time, 00:30 or
        // 23:30 local yesterday would fall on another date.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        try {
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            // Both ends of yesterday, 00:30 and 23:30 local, must count as yesterday, and now must
            // not.
            yesterday.set(Calendar.HOUR_OF_DAY, 0);
            yesterday.set(Calendar.MINUTE, 30);
            assertTrue(DateUtils.isYesterDay(yesterday.getTime()));
            yesterday.set(Calendar.HOUR_OF_DAY, 23);
            assertTrue(DateUtils.isYesterDay(yesterday.getTime()));
            assertFalse(DateUtils.isYesterDay(new Date()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void durationsReadInHoursMinutesAndSeconds() {
        // 3725000 ms is 3725 s, which is 1 hour, 2 minutes and 5 seconds. 180000 ms is exactly 3
        // minutes and still shows 0 seconds. 999 ms truncates to 0 seconds.
        assertEquals("1时2分5秒", DateUtils.getDurationInString(3725000));
        assertEquals("3分0秒", DateUtils.getDurationInString(180000));
        assertEquals("0秒", DateUtils.getDurationInString(999));
        assertEquals("0秒", DateUtils.getDurationInString(0));
    }
}
