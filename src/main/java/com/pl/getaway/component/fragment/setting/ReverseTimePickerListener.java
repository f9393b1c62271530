/*
 * Receives FromToTimePicker results for ReserveSettingDialogBuilder, copies the clock and day
 * choices into the builder's fields, and rebuilds the builder's title summary after each report.
 */
package com.pl.getaway.component.fragment.setting;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.view.FromToTimePicker;

import app.shared.CollectionUtil;
import app.shared.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ReverseTimePickerListener implements FromToTimePicker.OnTimeRangeResultListener {
    public final ReserveSettingDialogBuilder outer;

    public ReverseTimePickerListener(final ReserveSettingDialogBuilder builder) {
        this.outer = builder;
    }

    /**
     * Builds "在" + day scope + newline + start " - " end + "可以修改设置"; holiday takes precedence over
     * workday, and an empty list or one containing WeekDay.NULL reads as "每天" (every day).
     */
    public final void updateSummary() {
        String summary;
        if (this.outer.isHoliday) {
            summary = "在" + this.outer.activity.getString(R.string.holiday_in_law);
        } else if (this.outer.isWorkday) {
            summary = "在" + this.outer.activity.getString(R.string.workday_in_law);
        } else {
            summary = "在";
            if (!CollectionUtil.isEmpty(this.outer.days) && !this.outer.days.contains(WeekDay.NULL)) {
                summary = summary + WeekDay.getWeekdayDescribe(this.outer.days);
            } else {
                summary = summary + "每天";
            }
        }

        summary = summary + "\n";
        summary = summary + TimeUtil.formatClock(this.outer.startHour, this.outer.startMinute);
        summary = summary + " - ";
        summary = summary + TimeUtil.formatClock(this.outer.endHour, this.outer.endMinute);
        summary = summary + "可以修改设置";
        this.outer.titleText.setText(summary);
    }

    @Override
    public void onTimeRangeResult(int hourFrom, int minuteFrom, int hourTo, int minuteTo) {
        this.outer.startHour = hourFrom;
        this.outer.startMinute = minuteFrom;
        this.outer.endHour = hourTo;
        this.outer.endMinute = minuteTo;

        this.updateSummary();
    }

    @Override
    public void onWeekRangeResult(final boolean isHoliday, final boolean isWorkday, final boolean isCycleStart, List<WeekDay> days) {
        this.outer.isHoliday = isHoliday;
        this.outer.isWorkday = isWorkday;
        this.outer.isCycleStart = isCycleStart;
        // A fresh list is built so that the builder never holds the picker's own list.
        if (!CollectionUtil.isEmpty(days) && !days.contains(WeekDay.NULL)) {
            this.outer.days = new ArrayList<>();

            for (WeekDay day : days) {
                this.outer.days.add(day);
            }
        } else {
            // An empty or NULL-containing selection becomes all seven days, and the picker is
            // re-seeded with that list and the builder's initial start and end strings rather than
            // the clock values just reported.
            this.outer.days = new ArrayList<>();
            this.outer.days.add(WeekDay.Sun);
            this.outer.days.add(WeekDay.Mon);
            this.outer.days.add(WeekDay.Tues);
            this.outer.days.add(WeekDay.Wed);
            this.outer.days.add(WeekDay.Thur);
            this.outer.days.add(WeekDay.Fri);
            this.outer.days.add(WeekDay.Sat);
            this.outer.fromToPicker.setData(this.outer.isHoliday, this.outer.isWorkday, this.outer.isCycleStart, this.outer.days, this.outer.startTime, this.outer.endTime);
        }

        // The summary runs after the days are normalised, so it never sees the NULL marker.
        this.updateSummary();
    }

}
