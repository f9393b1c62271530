/*
 * Receives the result of the cycle-period dialog opened by CyclePeriodClickListener and writes it
 * back into that listener's flags array and week-day list, changing them in place. It then
 * rebuilds the row's label text from the stored values through
 * FastSettingActivity.getCyclePeriodText.
 */
package com.pl.getaway.component.Activity.fastsetting;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pl.getaway.util.WeekDay;
import com.pl.getaway.view.CyclePeriodSelector;

import java.util.List;

public class CyclePeriodCallback implements CyclePeriodSelector.OnCyclePeriodChangeListener {
    final CyclePeriodClickListener clickListener;
    public CyclePeriodCallback(CyclePeriodClickListener clickListener) {
        this.clickListener = clickListener;
    }
    @Override
    public void onCyclePeriodChanged(boolean holiday, boolean dayOfWeek, boolean cycleType, @NonNull List<WeekDay> weekDayList) {
        // 覆盖原有选择
        clickListener.flags[0] = holiday;
        clickListener.flags[1] = dayOfWeek;
        // flags[2] stores the negation of cycleType, so cycleType true is kept as false, and
        // getCyclePeriodText receives the stored value.
        clickListener.flags[2] = !cycleType;
        // Clearing and then adding replaces the list contents in place, so every holder of the
        // same list reference sees the new days.
        clickListener.weekDays.clear();
        clickListener.weekDays.addAll(weekDayList);
        clickListener.label.setText(
                FastSettingActivity.getCyclePeriodText(clickListener.flags[0],
                        clickListener.flags[1], clickListener.flags[2], clickListener.weekDays));
    }

}
