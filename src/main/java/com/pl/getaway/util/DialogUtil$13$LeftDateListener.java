package com.pl.getaway.util;

import androidx.annotation.NonNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import app.shared.DateChangedListener;

/**
 * Keeps the left calendar's selection snapped to whole weeks.
 */
public class DialogUtil$13$LeftDateListener implements DateChangedListener {
    public final DialogUtil$13 owner;

    public DialogUtil$13$LeftDateListener(DialogUtil$13 dialog) {
        owner = dialog;
    }

    @Override
    public void a(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // Any tap on the left calendar widens the selection to the whole week containing that day.
        owner.selectWeek(owner.leftCalendar, date);
    }
}
