/*
 * Forwards a click on any sleep card to the owning fragment's callback, together with the
 * displayed time text, the selected days and the task's sorted records.
 */
package com.pl.getaway.component.fragment.statistics;

import android.view.View;

public class SleepStatisticsClickListener implements View.OnClickListener {
    public final SleepStatisticsTask task;

    public SleepStatisticsClickListener(SleepStatisticsTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // When no callback is set, the click does nothing.
        if (task.owner.callback != null) {
            task.owner.callback.onDataChanged(task.owner.timeView.getText().toString(), task.owner.selectedDays, task.allRecords);
        }
    }
}
