/*
 * Feeds the minute wheel into DelayPunishDialog: while scrolling only selectedMinute follows the
 * wheel, and when scrolling ends the index is set again and cost and title are recomputed.
 */
package com.pl.getaway.view;

import com.pl.wheelview.WheelView;

public class DelayTimeSelectListener implements WheelView.OnSelectListener {
    public final DelayPunishDialog dialog;

    public DelayTimeSelectListener(DelayPunishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void selecting(int i, String s) {
        dialog.selectedMinute = i;
    }

    @Override
    public void endSelect(int i, String s) {
        // Posted to the picker's view queue, so the recompute runs after the current wheel event
        // finishes.
        dialog.timePicker.post(() -> {
            dialog.selectedMinute = i;
            DelayPunishDialog.recalcPointsFor(dialog);
            DelayPunishDialog.refreshTitleFor(dialog);
        });
    }
}
