/*
 * Gives the statistics screens one class for date work: each static method makes a single TimeUtil
 * call and returns its result unchanged, with no state or checks of its own, so formats, time zone
 * and null handling all follow TimeUtil.
 */
package app.shared;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

/**
 * 统计页用的日期工具，转给 TimeUtil。
 */
public class DateUtils {

    public static String getTodayDateString() {
        return TimeUtil.getTodayDateString();
    }

    /**
     * This is a different TimeUtil call from getSyncedTimeMillis, the clock the daily report
     * reads, so values from the two should not be assumed equal.
     */
    public static long getNowMillis() {
        return TimeUtil.getNowMillis();
    }

    /**
     * Local midnight at the start of today.
     */
    public static long getTodayMillis() {
        return TimeUtil.getTodayDateMillis();
    }

    public static long parseDateMillis(String date) {
        return TimeUtil.getDateLong(date);
    }

    public static String formatDate(long time) {
        return TimeUtil.formatDate(time);
    }

    public static String formatDay(CalendarDay day) {
        return TimeUtil.formatCalendarDay(day);
    }

    public static CalendarDay getNextDay(CalendarDay day) {
        return TimeUtil.nextDay(day);
    }

    /**
     * The week, Sunday first, that holds the day.
     */
    public static List<CalendarDay> getWeekDays(CalendarDay day) {
        return TimeUtil.getWeekOf(day);
    }

    public static List<CalendarDay> getMonthDays(CalendarDay day) {
        return TimeUtil.getDaysOfMonth(day);
    }

    /**
     * The key of a week: "yyyy-MM-dd----MM-dd".
     */
    public static String formatWeekRange(CalendarDay start, CalendarDay end) {
        // Week and month keys come from two different TimeUtil formatters with different end
        // parts, so a stored key matches only one built by the same method.
        return TimeUtil.formatDateRange(start, end);
    }

    /**
     * The key of a month: "yyyy-MM-dd----dd".
     */
    public static String formatMonthRange(CalendarDay start, CalendarDay end) {
        return TimeUtil.formatRangeKey(start, end);
    }
}
