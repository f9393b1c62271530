/*
 * Saves the end time chosen in an EndTimePickerBuilder dialog to the daily report end time
 * preference, refreshes the owning settings card, and dismisses the dialog. Cancelling only
 * dismisses.
 */
package com.pl.getaway.component.fragment.usage;

import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.HourMinTimePicker;

import app.shared.PreferenceHelper;
import app.shared.TimeUtil;

public class EndTimePickedListener implements HourMinTimePicker.HourMinResultListener {
    public final com.pl.getaway.component.fragment.usage.EndTimePickerBuilder builder;
    public final Dialog dialog;

    public EndTimePickedListener(EndTimePickerBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onResult(int hour, int minute) {
        // Reads the hour and minute last reported by the builder's wheels, not the callback
        // arguments.
        String time = TimeUtil.formatClock(builder.selectedHour, builder.selectedMinute);
        PreferenceHelper.putString("dayly_report_end_time", time);
        builder.settingCard.refresh();
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
