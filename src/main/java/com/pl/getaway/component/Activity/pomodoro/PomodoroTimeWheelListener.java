/*
 * Records the edit builder's time wheel position in the owner's selectedRestIndex, both during and
 * after scrolling.
 */
package com.pl.getaway.component.Activity.pomodoro;

import com.pl.wheelview.WheelView;

public class PomodoroTimeWheelListener implements WheelView.OnSelectListener{
    public final PomodoroAddActivity.PomoEditBuilder parent;
    public final String[] options;

    public PomodoroTimeWheelListener(PomodoroAddActivity.PomoEditBuilder parent, String[] options) {
        this.parent = parent;
        this.options = options;
    }

    @Override
    public void selecting(int index, String item) {
        parent.owner.selectedRestIndex = index;
    }

    @Override
    public void endSelect(int index, String item) {
        parent.owner.selectedRestIndex = index;
        // A fresh all-false array clears every preset chip, since a manual wheel pick no longer
        // matches one.
        parent.quickSelect.setCurrentSelection(new boolean[options.length]);
    }
}
