/*
 * Click handler for the statistics cards: when the fragment has a callback, it passes it the shown
 * time text, the selected days and every pomodoro record loaded for them.
 */
package com.pl.getaway.component.fragment.statistics;

import android.view.View;

public class DetailClickListener implements View.OnClickListener {

    public final LoadStatisticsTask task;

    public DetailClickListener(LoadStatisticsTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        if (task.fragment.callback != null) {
            String time = task.fragment.timeView.getText().toString();
            task.fragment.callback.onDataChanged(time, task.fragment.selectedDays, task.allSavers);
        }
    }
}
