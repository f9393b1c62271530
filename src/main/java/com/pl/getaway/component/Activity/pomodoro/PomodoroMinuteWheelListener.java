/*
 * Copies the minute wheel's index into the picker dialog's start minute and refreshes its title,
 * both while scrolling and when the wheel settles.
 */
package com.pl.getaway.component.Activity.pomodoro;

import com.pl.wheelview.WheelView;

public class PomodoroMinuteWheelListener implements WheelView.OnSelectListener {
    public final PomoTimerPickerDialog parent;

    public PomodoroMinuteWheelListener(PomoTimerPickerDialog parent) {
        this.parent = parent;
    }

    @Override
    public void selecting(int index, String item) {
        // The index is used as the minute itself, so index 30 stores minute 30.
        parent.startMinute = index;
        parent.refreshTitle();
    }

    @Override
    public void endSelect(int index, String item) {
        parent.startMinute = index;
        parent.refreshTitle();
    }
}
