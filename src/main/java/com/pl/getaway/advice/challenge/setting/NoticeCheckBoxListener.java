/*
 * Shows the time picker while the reminder checkbox is ticked and hides it otherwise, then
 * relabels the checkbox to match.
 */
package com.pl.getaway.advice.challenge.setting;

import android.view.View;
import android.widget.CompoundButton;

public class NoticeCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    public final TimePickerDialogBuilder builder;

    public NoticeCheckBoxListener(TimePickerDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked)
            builder.timePicker.setVisibility(View.VISIBLE);
        else
            builder.timePicker.setVisibility(View.GONE);
        // Relabelling on every toggle adds or drops the time suffix, since updateTitle appends it
        // only when the box is checked.
        builder.updateTitle();

    }
}
