/*
 * Listener that validates a picked day and time for an automatic open. A time in the future leads
 * to a ConfirmDayPickDialog built around this handler. A rejected time shows a toast and reopens
 * the picker. ConfirmDayPickDialog reads the public fields directly when the user confirms.
 */
package com.pl.getaway.util;

import com.pl.getaway.component.Activity.BaseActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.Callback2;
import app.shared.Predicate;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.Calendar;

/**
 * Handles the day and time picked for an automatic open.
 */
public class DayPickHandler implements DialogUtil.DateTimeListener {
    public final BaseActivity activity;
    public final Calendar calendar;
    public final String settingType;
    public final Callback2 callback;
    public final Predicate predicate;

    public DayPickHandler(BaseActivity activity, Calendar calendar, String settingType, Callback2 callback, Predicate predicate) {
        this.activity = activity;
        this.calendar = calendar;
        this.settingType = settingType;
        this.callback = callback;
        this.predicate = predicate;
    }

    @Override
    public void onDateTimeSelected(CalendarDay calendarDay, String time) {
        ScheduleUtils.TimeOfDay timeOfDay = ScheduleUtils.subtractTimes(time, TimeUtil.getCurrentTimeString());
        // Accepted when the day is after today, or when it is today and subtracting the current
        // time from the picked time does not set nextDay. A time earlier today is rejected.
        if (calendarDay.isAfter(CalendarDay.today()) || (calendarDay.equals(CalendarDay.today()) && !timeOfDay.nextDay)) {
            DialogUtil.showCallbackDialogForActivity(activity, new ConfirmDayPickDialog(this, calendarDay, time, this));
            return;
        }
        ToastUtil2.showToast("预约开启时间必须晚于当前时刻！");
        // Reopens at the day held in calendar, not at the rejected day, with the current time
        // preset.
        DialogUtil.showDateTimePicker(activity, CalendarDay.from(calendar), null, null, TimeUtil.getCurrentTimeString(), this);
    }
}
