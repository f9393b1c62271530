package com.pl.getaway.util;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import app.shared.DensityUtil;
import app.shared.StatusBarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static java.util.Calendar.DATE;
import static java.util.Calendar.DAY_OF_WEEK;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

/**
 * Builds a dialog with two calendars, each selecting a whole week, and passes both ranges to
 * listener when confirmed.
 */
class DialogUtil$13 extends SimpleDialog.Builder {
    public final CalendarDay leftDate, rightDate;
    public final WeekDay weekStart;
    public final DialogUtil.DateRangeListener listener;
    public MaterialCalendarView leftCalendar, rightCalendar;

    public DialogUtil$13(int resId, CalendarDay leftDate, CalendarDay rightDate, WeekDay weekStart, DialogUtil.DateRangeListener listener) {
        super(resId);
        this.leftDate = leftDate;
        this.rightDate = rightDate;
        this.weekStart = weekStart;
        this.listener = listener;
    }

    @Override
    public void onBuildDone(final Dialog dialog) {
        dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.contentMargin(0, (int) DensityUtil.dpToPx(16.0F), 0, 0);
        StatusBarUtil.e(dialog.getWindow(), true);
        leftCalendar = dialog.findViewById(R.id.calendarView);
        rightCalendar = dialog.findViewById(R.id.calendarView_right);
        leftCalendar.setOnDateChangedListener(new DialogUtil$13$LeftDateListener(this));
        rightCalendar.setOnDateChangedListener(new DialogUtil$13$RightDateListener(this));
        // Both calendars open with the full weeks around leftDate and rightDate already selected.
        selectWeek(leftCalendar, leftDate);
        selectWeek(rightCalendar, rightDate);
    }

    // Selects the whole week that contains the given day as a range
    public void selectWeek(@NonNull MaterialCalendarView calendarView, @NonNull CalendarDay calendarDay) {
        List<CalendarDay> dates = new ArrayList<>();
        final int y = calendarDay.getYear();
        final int m = calendarDay.getMonth();
        final int d = calendarDay.getDay();
        Calendar calendar = Calendar.getInstance();
        calendar.set(y, m, d);
        // The Calendar first-day constant is derived from weekStart's ordinal as (ordinal + 2) %
        // 7.
        calendar.setFirstDayOfWeek((weekStart.ordinal() + 2) % 7);
        // This is the offset of the day from the week start, wrapped into the range 0..6. With
        // Monday (2) as first day, a Wednesday (4) gives 2 and a Sunday (1) gives -1, which
        // becomes 6.
        int current = calendar.get(DAY_OF_WEEK) - calendar.getFirstDayOfWeek();
        if (current < 0) current += 7;
        int next = 7 - current;
        // This covers exactly 7 days. For Wednesday, i runs from -2 to 4, which is Monday through
        // Sunday.
        for (int i = -current; i < next; i++) {
            calendar.add(DATE, i);
            dates.add(new CalendarDay(calendar.get(YEAR), calendar.get(MONTH), calendar.get(DATE)));
            // Steps back so that each offset is measured from the original day and does not
            // accumulate.
            calendar.add(DATE, -i);
        }
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
        // The first and last entries are the week's boundaries, and the list always holds 7
        // entries.
        calendarView.selectRange(dates.get(0), dates.get(dates.size() - 1));
    }

    @Override
    public void onPositiveActionClicked(DialogFragment dialog) {
        // Reports both calendars' selected weeks before the base class handles the confirmation.
        listener.onRangeChanged(leftCalendar.getSelectedDates(), rightCalendar.getSelectedDates());
        super.onPositiveActionClicked(dialog);
    }
}
