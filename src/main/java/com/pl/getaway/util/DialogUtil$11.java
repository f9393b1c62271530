package com.pl.getaway.util;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.HourMinTimePickerSmall;
import com.pl.getaway.view.SimpleDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import app.shared.DateChangedListener;
import app.shared.DensityUtil;
import app.shared.StatusBarUtil;
import app.shared.TimeUtil;

/**
 * Builds a dialog with one calendar and a small hour/minute picker, and reports both through
 * dateTimeListener when confirmed.
 */
class DialogUtil$11 extends SimpleDialog.Builder {
    public final String initialTime;
    public final CalendarDay minDate, maxDate, selectedDate;
    public final DialogUtil.DateTimeListener dateTimeListener;
    public MaterialCalendarView calendarView;
    public HourMinTimePickerSmall timePicker;
    public int hour;
    public int minute;

    public DialogUtil$11(int resId, String initialTime, CalendarDay minDate, CalendarDay maxDate, CalendarDay selectedDate, DialogUtil.DateTimeListener dateTimeListener) {
        super(resId);
        this.initialTime = initialTime;
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.selectedDate = selectedDate;
        this.dateTimeListener = dateTimeListener;
    }

    @Override
    public void onBuildDone(final Dialog dialog) {
        dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.contentMargin(0, (int) DensityUtil.dpToPx(16.0F), 0, 0);
        StatusBarUtil.e(dialog.getWindow(), true);
        calendarView = dialog.findViewById(R.id.calendarView);
        timePicker = dialog.findViewById(R.id.timepicker);
        // The date listener does nothing; the selected date is read from the calendar only when
        // the dialog is confirmed.
        calendarView.setOnDateChangedListener(new DateChangedListener() {
            @Override
            public void a(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
            }
        });
        timePicker.setOnResultListener(new DialogUtil$11$TimeListener(this));
        // Seeds hour and minute from initialTime so that confirming without touching the picker
        // still returns the initial time.
        hour = ScheduleUtils.parseValidHour(initialTime);
        minute = ScheduleUtils.parseValidMinute(initialTime);
        timePicker.setCurrentDate(initialTime);
        // Restrict the selectable range only when both bounds are given
        if (minDate != null && maxDate != null)
            calendarView.state().edit().setMinimumDate(minDate).setMaximumDate(maxDate).commit();
        // Scrolls the calendar to selectedDate and then marks that day as selected.
        calendarView.setCurrentDate(selectedDate);
        calendarView.setDateSelected(selectedDate, true);
    }

    @Override
    public void onPositiveActionClicked(DialogFragment dialog) {
        // Flushes the picker first so the listener updates hour and minute before they are
        // formatted below.
        timePicker.notifyResult();
        // The date comes from the calendar's current selection and the time from the hour and
        // minute fields.
        dateTimeListener.onDateTimeSelected(calendarView.getSelectedDate(), TimeUtil.formatClock(hour, minute));
        super.onPositiveActionClicked(dialog);
    }
}
