// Stand-in for huanghaibin's CalendarView library (com.haibin.calendarview.CalendarView): here only
// the listeners of its calendar views, which VerticalCalendarView reports through.
package com.haibin.calendarview;

public final class CalendarView {

    private CalendarView() {
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}
