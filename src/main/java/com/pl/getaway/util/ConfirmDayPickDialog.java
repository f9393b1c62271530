/*
 * Confirmation dialog for an automatic-open time picked in the date/time picker. It holds the
 * picked day and time together with the DayPickHandler that produced them. Its buttons reopen the
 * picker, cancel, or confirm. Confirming turns the day and time into epoch millis and runs
 * checkConflict, then the handler's predicate. Only if both pass are the millis handed to the
 * handler's callback.
 */
package com.pl.getaway.util;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.getaway.fast.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.Callback2;
import app.shared.Predicate;
import app.shared.TimeUtil;

/**
 * Confirm dialog shown after a day and time were picked for an automatic open.
 */
public class ConfirmDayPickDialog extends DialogUtil.DefaultDialogCallback {
    public final DayPickHandler handler;
    public final CalendarDay day;
    public final String time;
    public final DialogUtil.DateTimeListener listener;

    public ConfirmDayPickDialog(DayPickHandler handler, CalendarDay day, String time, DialogUtil.DateTimeListener listener) {
        this.handler = handler;
        this.day = day;
        this.time = time;
        this.listener = listener;
    }

    @Override
    public void onNeutralClick() {
        // Reopens the picker preset to the chosen day and time with the same listener, so a new
        // choice goes through the same validation again.
        DialogUtil.showDateTimePicker(handler.activity, day, null, null, time, listener);
    }

    @Override
    public String getPositiveText() {
        return handler.activity.getString(R.string.confirm);
    }

    @Override
    public String getNeutralText() {
        return handler.activity.getString(R.string.choose_again);
    }

    @Override
    public String getNegativeText() {
        return handler.activity.getString(R.string.cancel);
    }

    public static void startReverseSetting(final BaseActivity activity, final String settingType, final Predicate<Long, Boolean> predicate, final Callback2<Long> callback) {
        ReverseSettingUtil.showDatePicker(activity, settingType, predicate, callback);
    }

    @Override
    public void onPositiveClick() {
        final long timeMillisOnDay = ScheduleUtils.getTimeMillisOnDay(day, time);
        // The predicate is evaluated only when checkConflict returns true. On a conflict, the
        // conflict dialog's retry restarts the whole flow from the tomorrow picker through
        // startReverseSetting, not from the chosen day.
        if (!ReverseSettingUtil.checkConflict(handler.activity, handler.settingType, "预约开启", Long.valueOf(timeMillisOnDay), handler.callback, () -> {
            startReverseSetting(handler.activity, handler.settingType, handler.predicate, handler.callback);
        }) || !(Boolean) handler.predicate.call(Long.valueOf(timeMillisOnDay))) {
            return;
        }
        handler.callback.call(Long.valueOf(timeMillisOnDay));
    }

    @Override
    public String getMessage() {
        return "将在【" + TimeUtil.formatDate(day.getDate().getTime()) + "  " + time + "】自动开启本项设置，是否确认？\n\n" + "若在此之前手动打开本设置项，则会重置本定时开关";
    }
}
