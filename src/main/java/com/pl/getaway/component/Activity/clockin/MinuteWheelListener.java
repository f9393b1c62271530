/*
 * Stores the minute wheel's index as the selected minute and refreshes the summary both while
 * scrolling and at the end, so index 30 means minute 30.
 */
package com.pl.getaway.component.Activity.clockin;

import com.pl.wheelview.WheelView;

public class MinuteWheelListener implements WheelView.OnSelectListener {
    public final SleepTimeDialogBuilder builder;

    public MinuteWheelListener(SleepTimeDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void endSelect(int index, String item) {
        builder.selectedMinute = index;
        builder.refreshSummary();
    }

    @Override
    public void selecting(int index, String item) {
        builder.selectedMinute = index;
        builder.refreshSummary();
    }
}
