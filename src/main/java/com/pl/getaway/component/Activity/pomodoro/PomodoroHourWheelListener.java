/*
 * Copies the hour wheel's index into the picker dialog's start hour and refreshes its title, both
 * while scrolling and when the wheel settles.
 */
package com.pl.getaway.component.Activity.pomodoro;

import com.pl.wheelview.WheelView;

public class PomodoroHourWheelListener implements WheelView.OnSelectListener {
    public final PomoTimerPickerDialog parent;

    public PomodoroHourWheelListener(PomoTimerPickerDialog parent) {
        this.parent = parent;
    }

    @Override
    public void selecting(int index, String item) {
        // The index is used as the hour itself, so index 7 stores hour 7.
        parent.startHour = index;
        parent.refreshTitle();
    }

    @Override
    public void endSelect(int index, String item) {
        parent.startHour = index;
        parent.refreshTitle();
    }
}
