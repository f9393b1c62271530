package com.pl.getaway.component.Activity.pomodoro;

import com.pl.wheelview.WheelView;

/**
 * Stores the chosen start minute and refreshes the preview both while scrolling and when it stops.
 */
public class PomodoroMinuteWheelListener implements WheelView.OnSelectListener {
    public final PomodoroAddActivity$8 parent;

    public PomodoroMinuteWheelListener(PomodoroAddActivity$8 parent) {
        this.parent = parent;
    }

    @Override
    public void selecting(int index, String item) {
        PomodoroAddActivity$8.setStartMinute(parent, index);
        parent.updatePreview();
    }

    @Override
    public void endSelect(int index, String item) {
        PomodoroAddActivity$8.setStartMinute(parent, index);
        parent.updatePreview();
    }
}
