/*
 * On a click, opens the weekday picker preselected with the builder's current days. It reports the
 * picked days with both flags false, then closes the cycle-type dialog.
 */
package com.pl.getaway.util;

import android.view.View;

import com.pl.getaway.view.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the weekday picker from the cycle-type dialog; the picked days are reported and the
 * cycle-type dialog closes.
 */
class CyclePeriodClickListener implements View.OnClickListener {
    public final CycleTypeDialogUtil builder;
    public final Dialog dialog;

    public CyclePeriodClickListener(CycleTypeDialogUtil builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        List<WeekDay> selected = new ArrayList<>();
        // A null weekDays gives an empty preselection; each element is cast, so a non-WeekDay
        // entry throws ClassCastException.
        if (builder.weekDays != null) {
            for (Object day : builder.weekDays) {
                selected.add((WeekDay) day);
            }
        }
        DialogUtil.showWeekDayDialog(builder.activity, "选择星期", selected, days -> {
            builder.listener.onCyclePeriodChanged(false, false, builder.startFromStart, days);
            // Dismisses only after the listener has the days, so the listener runs while the
            // cycle-type dialog is still open.
            dialog.dismiss();
        });
    }
}
