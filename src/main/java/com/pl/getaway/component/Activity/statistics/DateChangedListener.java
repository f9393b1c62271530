/*
 * Reacts to taps in the period picker's calendar. In week mode (viewType 2) the tapped day is
 * widened to its whole week through PeriodPickerDialogBuilder.selectWeekOf; in day mode the
 * calendar's own single selection is left as it is.
 */
package com.pl.getaway.component.Activity.statistics;

import androidx.annotation.NonNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

public class DateChangedListener implements OnDateSelectedListener {
    public final PeriodPickerDialogBuilder builder;

    public DateChangedListener(PeriodPickerDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        if (builder.activity.viewType == 1) {
        } else if (builder.activity.viewType == 2) {
            builder.selectWeekOf(widget, date);
        }
    }
}
