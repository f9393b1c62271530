/*
 * Receives range taps from the calendar view and writes them straight into the owning builder. A
 * first tap stores startDay, clears endDay and fills the left labels. A second tap stores endDay
 * and fills the right labels. The builder reads both days when the dialog is confirmed.
 */
package com.pl.getaway.util.datepicker;

import com.haibin.calendarview.CalendarView;
import com.pl.getaway.util.WeekDay;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import com.haibin.calendarview.Calendar;

import java.util.Date;

public class CalendarRangeListener implements CalendarView.OnCalendarRangeSelectListener {
    public final DateRangePickerBuilder owner;

    public CalendarRangeListener(DateRangePickerBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {
        // A new start tap sets endDay to null and blanks the right date, so an old end is never
        // paired with a new start. Day 7 of month 3 shows as 3月7日.
        if (!isEnd) {
            owner.startDay = CalendarDay.from(new Date(calendar.getTimeInMillis()));
            owner.endDay = null;
            owner.binding.tvLeftDate.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
            owner.binding.tvLeftWeek.setText(WeekDay.getWeekDays()[calendar.getWeek()].getWeekDayCH());
            owner.binding.tvRightWeek.setText("结束日期");
            owner.binding.tvRightDate.setText("");
        } else {
            owner.endDay = CalendarDay.from(new Date(calendar.getTimeInMillis()));
            owner.binding.tvRightDate.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
            owner.binding.tvRightWeek.setText(WeekDay.getWeekDays()[calendar.getWeek()].getWeekDayCH());
        }
    }

    @Override
    public void onCalendarSelectOutOfRange(Calendar calendar) {

    }

    @Override
    public void onSelectOutOfRange(Calendar calendar, boolean isEnd) {

    }
}
