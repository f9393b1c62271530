/*
 * Feeds each minute-wheel selection, both mid-scroll and final, into the dialog builder and
 * relabels its reminder checkbox.
 */
package com.pl.getaway.advice.challenge.setting;

import com.pl.wheelview.WheelView;

public class MinuteWheelListener implements WheelView.OnSelectListener {
    public final TimePickerDialogBuilder builder;

    public MinuteWheelListener(TimePickerDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void endSelect(int i, String s) {
        // The wheel index itself is stored as the minute, so index 0 is minute 0.
        builder.minute = i;
        builder.updateTitle();
    }

    @Override
    public void selecting(int i, String s) {
        builder.minute = i;
        builder.updateTitle();
    }
}
