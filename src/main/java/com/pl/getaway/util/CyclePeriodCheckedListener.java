/*
 * Turns the checked radio button into one onCyclePeriodChanged call carrying the builder's
 * startFromStart. "Once" reports a one-item list holding WeekDay.NULL, and "everyday" reports all
 * seven days from Sun to Sat. Workday and holiday report an empty list, with only the second or
 * only the first flag set. Any other id reports nothing.
 */
package com.pl.getaway.util;

import android.widget.RadioGroup;

import com.pl.getaway.getaway.fast.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reports the repeat type chosen in the cycle-type dialog. The weekday choice is reported by
 * CyclePeriodClickListener once the days are picked.
 */
class CyclePeriodCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final CycleTypeDialogUtil builder;

    public CyclePeriodCheckedListener(CycleTypeDialogUtil builder) {
        this.builder = builder;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        List<WeekDay> days = new ArrayList<>();
        if (checkedId == R.id.cycle_type_once) {
            days.add(WeekDay.NULL);
            builder.listener.onCyclePeriodChanged(false, false, builder.startFromStart, days);
        } else if (checkedId == R.id.cycle_type_everyday) {
            days.addAll(Arrays.asList(WeekDay.Sun, WeekDay.Mon, WeekDay.Tues, WeekDay.Wed, WeekDay.Thur, WeekDay.Fri, WeekDay.Sat));
            builder.listener.onCyclePeriodChanged(false, false, builder.startFromStart, days);
        } else if (checkedId == R.id.cycle_type_workday) {
            builder.listener.onCyclePeriodChanged(false, true, builder.startFromStart, days);
        } else if (checkedId == R.id.cycle_type_holiday) {
            builder.listener.onCyclePeriodChanged(true, false, builder.startFromStart, days);
        }
    }
}
