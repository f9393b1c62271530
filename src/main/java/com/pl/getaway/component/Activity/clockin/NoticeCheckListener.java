/*
 * Shows the time picker while the sleep-notice checkbox is checked, hides it with GONE otherwise,
 * and rebuilds the checkbox summary text on every change.
 */
package com.pl.getaway.component.Activity.clockin;

import android.view.View;
import android.widget.CompoundButton;

public class NoticeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SleepTimeDialogBuilder builder;

    public NoticeCheckListener(SleepTimeDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked)
            builder.timePicker.setVisibility(View.VISIBLE);
        else
            builder.timePicker.setVisibility(View.GONE);
        builder.refreshSummary();
    }
}
