/*
 * Refills the upload dialog's score rows with today's scores when the today box becomes checked.
 * Unchecking it, or checking it before the scores have loaded, leaves the rows unchanged;
 * bindScores fills them once loading ends.
 */
package com.pl.getaway.component.Activity.statistics.range;

import android.widget.CompoundButton;

public class TodayCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final UploadRankDialogBuilder builder;

    public TodayCheckedListener(UploadRankDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && builder.todayScore != null) {
            builder.bindScoreRows(builder.todayScore);
        }
    }
}
