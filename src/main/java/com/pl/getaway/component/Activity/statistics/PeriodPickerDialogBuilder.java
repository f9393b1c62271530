/*
 * Builds the date picker dialog opened from the statistics screen. Month mode shows year and month
 * spinners; day and week modes show a calendar whose taps are handled by DateChangedListener. On
 * confirm, the builder collects the chosen days and posts a RefreshRunnable that applies them to
 * the activity. onBuildDone and onPositiveActionClicked both branch on the activity's viewType, so
 * the mode must be the same at both times.
 */
package com.pl.getaway.component.Activity.statistics;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import app.shared.DateUtils;
import app.shared.DensityUtil;
import app.shared.StatusBarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

// 每次点击确定，都重新加载
class PeriodPickerDialogBuilder extends SimpleDialog.Builder {

    /**
     * Only the views for the current mode are looked up in onBuildDone; the others stay null.
     */
    public MaterialCalendarView calendarView;
    public Spinner yearSpinner;
    public Spinner monthSpinner;
    public final JobStaticticsActivityWithType activity;

    public PeriodPickerDialogBuilder(final JobStaticticsActivityWithType activity, int themeId) {
        super(themeId);
        this.activity = activity;
    }

    @Override
    public void onPositiveActionClicked(DialogFragment fragment) {
        // 每次点击确定，都重新加载
        List<CalendarDay> dates = new ArrayList<>();
        //如果选择的为月份
        if (activity.viewType == 3) {
            //刷新selectedDate
            int currentYear = Integer.parseInt(yearSpinner.getSelectedItem().toString().replace(activity.getString(R.string.unit_year), ""));
            // An ArrayAdapter's item id is its position, so this is the month's index in the
            // months array, with 0 for the first entry.
            int currentMonth = (int) monthSpinner.getSelectedItemId();
            // Every day of the month, starting on day 1 of the chosen year and month.
            dates.addAll(DateUtils.getMonthDays(new CalendarDay(currentYear, currentMonth, 1)));
        } else if (activity.viewType == 1) {
            dates.add(calendarView.getSelectedDate());
        } else if (activity.viewType == 2) {
            // Week mode: the range set by selectWeekOf.
            dates.addAll(calendarView.getSelectedDates());
        }
        // Posted 300 ms later on the toolbar's main-thread handler, so the refresh runs after this
        // handler and the dismissal started below have returned.
        JobStaticticsActivityWithType.getToolbar(activity).postDelayed(new RefreshRunnable(this, dates), 300);
        super.onPositiveActionClicked(fragment);
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        dialog.layoutParams(-1, -2);
        dialog.contentMargin(0, (int) DensityUtil.dp2px(16), 0, 0);
        StatusBarUtil.applyStatusBarStyle(dialog.getWindow(), true);
        if (activity.viewType == 3) {
            yearSpinner = (Spinner) dialog.findViewById(R.id.year);
            monthSpinner = (Spinner) dialog.findViewById(R.id.month);
            // 年份从开始统计的那一年列到今年
            Calendar startCalendar = Calendar.getInstance();
            // Years run from the year of startMillis to the current year; a start two years back
            // gives three entries.
            startCalendar.setTimeInMillis(JobStaticticsActivityWithType.getStartMillis(activity));
            Calendar endCalendar = CalendarDay.today().getCalendar();
            List<String> yearList = new ArrayList<>();
            for (int i = startCalendar.get(Calendar.YEAR); i <= endCalendar.get(Calendar.YEAR); i++)
                yearList.add(i + activity.yearUnit);
            String[] monthList = activity.getResources().getStringArray(R.array.months);
            ArrayAdapter<String> yearAdapter = new ArrayAdapter(activity, R.layout.item_month_picker_tv, yearList);
            ArrayAdapter<String> monthAdapter = new ArrayAdapter(activity, R.layout.item_month_picker_tv, monthList);
            yearSpinner.setAdapter(yearAdapter);
            monthSpinner.setAdapter(monthAdapter);
        } else {
            calendarView = (MaterialCalendarView) dialog.findViewById(R.id.calendarView);
            // Taps go through DateChangedListener, which widens them to a whole week in week mode.
            calendarView.setOnDateChangedListener(new DateChangedListener(this));
            if (activity.viewType == 1) {
                // The initial selection is today (or today's week in week mode), not the
                // activity's current selection.
                calendarView.setDateSelected(CalendarDay.today(), true);
            } else if (activity.viewType == 2) {
                selectWeekOf(calendarView, CalendarDay.today());
            }
        }
    }

    /**
     * 选择周份，并修正周份中第一天和最后一天
     */
    public void selectWeekOf(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date) {
        List<CalendarDay> dates = new ArrayList<>();
        int year = date.getYear();
        int month = date.getMonth();
        int day = date.getDay();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        // Days from the locale's first weekday to the date, for example 3 for a Wednesday when
        // weeks start on Sunday.
        int date_distance = calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek();
        int max = 7 - date_distance;
        // i runs from -distance up to 6 - distance, seven days in all. Each pass adds i and then
        // undoes it, so the calendar stays on the date; in the Wednesday example, i = -3..3 gives
        // Sunday to Saturday.
        for (int i = -date_distance; i < max; i++) {
            calendar.add(Calendar.DATE, i);
            dates.add(new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
            calendar.add(Calendar.DATE, -i);
        }
        // Switches the calendar to range selection and marks the seven days.
        widget.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
        widget.selectRange(dates.get(0), dates.get(dates.size() - 1));
    }
}
