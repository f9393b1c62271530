/*
 * Writes a cycle period chosen in the picker back into the individual dialog's builder and
 * refreshes the cycle summary text from the updated fields.
 */
package com.pl.getaway.component.Activity.monitorlist;

import androidx.annotation.NonNull;

import com.pl.getaway.component.Activity.fastsetting.FastSettingActivity;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.view.CyclePeriodSelector;

import java.util.List;

public class CyclePeriodPickedListener implements CyclePeriodSelector.OnCyclePeriodChangeListener {

    public final CyclePeriodClickListener listener;

    public CyclePeriodPickedListener(CyclePeriodClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCyclePeriodChanged(boolean hasHoliday, boolean hasEveryDay, boolean toNow, @NonNull List<WeekDay> weekDays) {
        listener.parent.dayFlags[0] = hasHoliday;
        listener.parent.dayFlags[1] = hasEveryDay;
        // Slot 2 stores the inverse of toNow; onBuildDone seeded it from the situation's fromEnd.
        listener.parent.dayFlags[2] = !toNow;
        // weekDays is refilled in place rather than replaced, so any holder of that list object,
        // such as a setting already built from it, sees the new days.
        listener.parent.weekDays.clear();
        listener.parent.weekDays.addAll(weekDays);
        listener.parent.punishCycleTv.setText(FastSettingActivity.getCyclePeriodText(listener.parent.dayFlags[0], listener.parent.dayFlags[1], listener.parent.dayFlags[2], listener.parent.weekDays));
    }
}
