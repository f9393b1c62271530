/*
 * Checks a picked date and time for the auto-disable row and, if it lies ahead, updates the label
 * and shared time slot of the AutoDisableClickListener it came from; otherwise it reopens the
 * picker.
 */
package com.pl.getaway.component.fragment.setting;

import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.ScheduleUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.TimeUtil;
import app.shared.ToastUtil2;

public class AutoDisableDateListener implements DialogUtil.DateTimeListener {
    public final AutoDisableClickListener outer;

    public AutoDisableDateListener(final AutoDisableClickListener clickListener) {
        this.outer = clickListener;
    }

    @Override
    public void onDateTimeSelected(CalendarDay calendarDay, String time) {
        boolean earlyToday = ScheduleUtils.subtractTimes(time, TimeUtil.getNowString()).nextDay;
        // A choice is accepted when its day is after today, or is today and subtractTimes against
        // the current clock does not set nextDay.
        if (calendarDay.isAfter(CalendarDay.today()) || calendarDay.equals(CalendarDay.today()) && !earlyToday) {
            long millis = ScheduleUtils.getTimeMillisOnDay(calendarDay, time);
            String dayLabel = SelfControlSettingCard.formatDayLabel(millis);
            this.outer.detailText.setText("在【" + dayLabel + " " + TimeUtil.formatTimeInZone(millis) + "】自动关闭\n" + this.outer.hint + "（点击调整时间日期）");
            // The slot is written before the box is checked because checking fires the box
            // listener, which reports millisHolder[0]; an already-checked box fires nothing, hence
            // the direct call in the else branch.
            this.outer.millisHolder[0] = millis;
            if (!this.outer.box.isChecked()) {
                this.outer.box.setChecked(true);
            } else {
                this.outer.timeCallback.call(this.outer.millisHolder[0]);
            }
        } else {
            ToastUtil2.show("预约开启时间必须晚于当前时刻！");
            // Reopening with this same listener repeats the check until a valid time is picked or
            // the picker is dismissed.
            DialogUtil.showDateTimePicker(this.outer.activity, CalendarDay.from(this.outer.calendar), null, null, TimeUtil.getNowString(), this);
        }
    }
}
