/*
 * Stores the hour wheel's index as the selected hour and refreshes the summary both while
 * scrolling and at the end, so index 22 means hour 22.
 */
package com.pl.getaway.component.Activity.clockin;

import com.pl.wheelview.WheelView;

public class HourWheelListener implements WheelView.OnSelectListener {
    public final SleepTimeDialogBuilder builder;

    public HourWheelListener(SleepTimeDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void endSelect(int index, String item) {
        builder.selectedHour = index;
        builder.refreshSummary();
    }

    @Override
    public void selecting(int index, String item) {
        builder.selectedHour = index;
        builder.refreshSummary();
    }
}
