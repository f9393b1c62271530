/*
 * Applies results from the quick job picker to a quick-pomo builder. A final pick stores the work,
 * rest and cycle values and updates the title. A live change appends work and rest items to the
 * owning activity's pomo list and refreshes that list.
 */
package com.pl.getaway.component.Activity.pomodoro;

import com.pl.getaway.view.FastPomoJobPicker;

public class PomodoroJobPickerListener implements FastPomoJobPicker.OnResultListener {
    public final PomodoroAddActivity.QuickPomoBuilder parent;

    public PomodoroJobPickerListener(PomodoroAddActivity.QuickPomoBuilder parent) {
        this.parent = parent;
    }

    @Override
    public void onValuesSelected(int workMin, int restMin, int cycleIndex) {
        parent.workMinutes = workMin;
        parent.restMinutes = restMin;
        // cycleIndex is zero-based, so index 2 means 3 cycles.
        parent.cycleCount = cycleIndex + 1;
        parent.updateTitle();
    }

    @Override
    public void onValuesChanged(int workMin, int restMin, int cycleIndex) {
        int cycles = cycleIndex + 1;
        // With work 25, rest 5 and cycleIndex 1, this appends work, rest, work, rest. A zero
        // length skips that item.
        for (int i = 0; i < cycles; i++) {
            if (workMin > 0) {
                // After the loop, editingItem holds the last item appended.
                parent.owner.editingItem = new PomoAddBean.Pomo("", 1,  workMin * 1);
                parent.owner.pomoAddBean.addPomo(parent.owner.editingItem);
                parent.owner.pomoAdapter.setSelectedPosition(-1);
            }
            if (restMin > 0) {
                parent.owner.editingItem = new PomoAddBean.Pomo("", 2,  restMin * 1);
                parent.owner.pomoAddBean.addPomo(parent.owner.editingItem);
                parent.owner.pomoAdapter.setSelectedPosition(-1);
            }
        }
        parent.owner.pomoAdapter.notifyDataSetChanged();
        parent.owner.pomoList.scrollToPosition(parent.owner.pomoAddBean.getPomos().size() - 1);
        parent.owner.refreshDistanceText();
    }
}
