/*
 * Relays the job picker's results to the timer picker dialog. A final pick stores the work and
 * rest minutes and refreshes the title, while a change opens the work/rest dialog.
 */
package com.pl.getaway.component.Activity.pomodoro;

import com.pl.getaway.view.FastPomoJobPicker;

public class PomodoroTimerPickerListener implements FastPomoJobPicker.OnResultListener {
    public final PomoTimerPickerDialog parent;

    public PomodoroTimerPickerListener(PomoTimerPickerDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onValuesSelected(int workMin, int restMin, int cycleIndex) {
        parent.workMin = workMin;
        parent.restMin = restMin;
        parent.refreshTitle();
    }

    @Override
    public void onValuesChanged(int workMin, int restMin, int cycleIndex) {
        parent.showWorkRestDialog(workMin, restMin);
    }
}
