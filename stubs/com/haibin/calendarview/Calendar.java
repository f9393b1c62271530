// Stand-in for huanghaibin's CalendarView library (com.haibin.calendarview.Calendar): one day
// (month 1 to 12) with its optional scheme, a colour and a text shown with the day.
package com.haibin.calendarview;

import java.util.GregorianCalendar;
import java.util.Locale;

public class Calendar implements Comparable<Calendar> {
    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private String schemeText;
    private boolean currentMonth = true;

    public Calendar() {
    }

    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public String getSchemeText() {
        return schemeText;
    }

    public void setSchemeText(String schemeText) {
        this.schemeText = schemeText;
    }

    public boolean hasScheme() {
        // Here any non-null text, even an empty one, counts as a scheme, and so does a non-zero
        // colour with no text. The library counts only a non-empty scheme text or a non-empty
        // scheme list.
        return schemeText != null || schemeColor != 0;
    }

    /** The day of the week, 0 for Sunday to 6 for Saturday. */
    public int getWeek() {
        return new GregorianCalendar(year, month - 1, day).get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    public long getTimeInMillis() {
        return new GregorianCalendar(year, month - 1, day).getTimeInMillis();
    }

    public boolean isCurrentDay() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return year == now.get(java.util.Calendar.YEAR) && month == now.get(java.util.Calendar.MONTH) + 1
                && day == now.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    @Override
    public int compareTo(Calendar other) {
        return Integer.compare(year * 10000 + month * 100 + day, other.year * 10000 + other.month * 100 + other.day);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && compareTo((Calendar) o) == 0;
    }

    @Override
    public int hashCode() {
        return year * 10000 + month * 100 + day;
    }

    /** The key of the scheme map, as yyyyMMdd. */
    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%04d%02d%02d", year, month, day);
    }
}
