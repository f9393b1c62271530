/*
 * Confirmation callback shown when a pomo chain is generated while sub-tasks already exist: the
 * positive button overwrites and the neutral button appends. Overwrite empties the list, seeds it
 * with one placeholder item and rebuilds the chain from the dialog's picked start time to the
 * activity's end time. Append rebuilds the chain from the start and end texts captured at
 * construction.
 */
package com.pl.getaway.component.Activity.pomodoro;

import com.pl.getaway.util.DialogUtil;

import app.shared.TimeUtil;

public class PomodoroOverwriteConfirmDialog extends DialogUtil.DefaultDialogCallback {
    public final PomoTimerPickerDialog parent;
    /**
     * When true, only overwrite is offered and the message asks just for confirmation instead of
     * append-or-overwrite.
     */
    public final boolean isOverwrite;
    public final int workMinutes;
    public final int restMinutes;
    public final String startText;
    public final String endText;

    public PomodoroOverwriteConfirmDialog(PomoTimerPickerDialog parent, boolean isOverwrite, int workMinutes, int restMinutes, String startText, String endText) {
        this.parent = parent;
        this.isOverwrite = isOverwrite;
        this.workMinutes = workMinutes;
        this.restMinutes = restMinutes;
        this.startText = startText;
        this.endText = endText;
    }

    @Override
    public String getNeutralText() {
        return isOverwrite ? "" : "追加";
    }

    @Override
    public void onPositiveClick() {
        super.onPositiveClick();
        parent.activity.pomoAddBean.getPomos().clear();
        parent.activity.pomoAddBean.addPomo(new PomoAddBean.Pomo("", 0, 0));
        // The start comes from the dialog's current hour and minute, not from startText.
        String startTime = parent.startHour + ":" + parent.startMinute;
        parent.generatePomoChain(workMinutes, restMinutes, startTime, TimeUtil.formatClock(parent.activity.endHour, parent.activity.endMinute));
    }

    @Override
    public void onNeutralClick() {
        super.onNeutralClick();
        parent.generatePomoChain(workMinutes, restMinutes, startText, endText);
    }

    @Override
    public String getMessage() {
        return isOverwrite ? "当前已经有子任务了，确认覆盖？" : "当前已经有子任务了，追加还是覆盖？";
    }

    @Override
    public String getPositiveText() {
        return "覆盖";
    }
}
