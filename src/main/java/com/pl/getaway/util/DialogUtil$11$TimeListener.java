package com.pl.getaway.util;

import com.pl.getaway.view.HourMinTimePickerSmall;

/**
 * Copies the picked hour and minute back into the owning date-time dialog builder.
 */
public class DialogUtil$11$TimeListener implements HourMinTimePickerSmall.HourMinSmallResultListener {
    public final DialogUtil$11 owner;

    public DialogUtil$11$TimeListener(DialogUtil$11 dialog) {
        owner = dialog;
    }

    @Override
    public void onResult(int hour, int minute) {
        owner.hour = hour;
        // Called by the picker with the chosen time; d() reads these fields once notifyResult()
        // has run.
        owner.minute = minute;
    }
}
