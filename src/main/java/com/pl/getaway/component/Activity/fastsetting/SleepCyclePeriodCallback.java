/*
 * Receives the cycle-period dialog result for the sleep plan and writes it into
 * SleepCyclePeriodClickListener's flags array and week-day list in place. It then rebuilds the
 * label through FastSettingActivity.getSleepCyclePeriodText.
 */
package com.pl.getaway.component.Activity.fastsetting;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pl.getaway.util.WeekDay;
import com.pl.getaway.view.CyclePeriodSelector;

import java.util.List;

public class SleepCyclePeriodCallback implements CyclePeriodSelector.OnCyclePeriodChangeListener {
    final SleepCyclePeriodClickListener clickListener;
    public SleepCyclePeriodCallback(SleepCyclePeriodClickListener clickListener) {
        this.clickListener = clickListener;
    }
    @Override
    public void onCyclePeriodChanged(boolean holiday, boolean dayOfWeek, boolean cycleType, @NonNull List<WeekDay> weekDayList) {
        // 覆盖原有选择
        clickListener.flags[0] = holiday;
        clickListener.flags[1] = dayOfWeek;
        // Stores the negation of cycleType, the same as the supervision-period callback, so
        // cycleType true becomes flags[2] false.
        clickListener.flags[2] = !cycleType;
        // Clearing and refilling keeps the same list object, which other holders of it will see.
        clickListener.weekDays.clear();
        clickListener.weekDays.addAll(weekDayList);
        clickListener.label.setText(FastSettingActivity.getSleepCyclePeriodText(clickListener.flags[0], clickListener.flags[1], clickListener.flags[2], clickListener.weekDays));
    }
}
