/*
 * Applies the dates confirmed in the period picker to the activity, then redraws in the same order
 * as a mode change. refreshTrend moves the pager, computeTrendIndex rebuilds the series and finds
 * the selection, and updateTrend draws it.
 */
package com.pl.getaway.component.Activity.statistics;

import java.util.List;

public class RefreshRunnable implements Runnable {
    public final PeriodPickerDialogBuilder builder;
    public final List dates;

    public RefreshRunnable(PeriodPickerDialogBuilder builder, List dates) {
        this.builder = builder;
        this.dates = dates;
    }

    @Override
    public void run() {
        JobStaticticsActivityWithType.setSelectedDates(builder.activity, dates);
        builder.activity.refreshTrend();
        int done = JobStaticticsActivityWithType.computeTrendIndex(builder.activity);
        JobStaticticsActivityWithType.updateTrend(builder.activity, done);
    }
}
