package com.pl.getaway.component.Activity.pomodoro;

import com.pl.getaway.util.DialogUtil;

import app.shared.TimeUtil;

/**
 * Asks whether new pomodoros replace or are appended to the existing ones.
 */
public class PomodoroOverwriteConfirmDialog extends DialogUtil.DefaultDialogCallback {
    public final PomodoroAddActivity$8 parent;
    public final boolean isOverwrite;
    public final int workMinutes;
    public final int restMinutes;
    public final String startText;
    public final String endText;

    public PomodoroOverwriteConfirmDialog(PomodoroAddActivity$8 parent, boolean isOverwrite, int workMinutes, int restMinutes, String startText, String endText) {
        this.parent = parent;
        this.isOverwrite = isOverwrite;
        this.workMinutes = workMinutes;
        this.restMinutes = restMinutes;
        this.startText = startText;
        this.endText = endText;
    }

    @Override
    public String getNeutralButtonText() {
        // An empty neutral text means append is not offered, leaving only overwrite.
        return isOverwrite ? "" : "追加";
    }

    @Override
    public void onPositiveClick() {
        super.onPositiveClick();
        // Overwrite clears the list and seeds a zero-length item of type 0 before filling from the
        // chosen start time.
        parent.owner.pomoAddBean.getPomos().clear();
        parent.owner.pomoAddBean.addPomo(new PomoAddBean.Pomo("", 0, 0));
        String startTime = PomodoroAddActivity$8.getStartHour(parent) + ":" + PomodoroAddActivity$8.getStartMinute(parent);
        parent.fillPomos(workMinutes, restMinutes, startTime, TimeUtil.formatClock(PomodoroAddActivity.getEndHour(parent.owner), PomodoroAddActivity.getWorkStartMinute(parent.owner)));
    }

    @Override
    public void onNeutralClick() {
        super.onNeutralClick();
        // Append fills with the start and end texts given at construction and leaves the existing
        // items in place.
        parent.fillPomos(workMinutes, restMinutes, startText, endText);
    }

    @Override
    public String getMessage() {
        return isOverwrite ? "当前已经有子任务了，确认覆盖？" : "当前已经有子任务了，追加还是覆盖？";
    }

    @Override
    public String getPositiveButtonText() {
        return "覆盖";
    }
}
