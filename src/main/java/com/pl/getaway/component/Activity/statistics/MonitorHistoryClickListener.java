/*
 * Opens the finished-record dialog for one row of the monitor dialog's history list.
 */
package com.pl.getaway.component.Activity.statistics;

import android.util.Pair;
import android.view.View;

import com.pl.getaway.db.PunishStatisticsSaver;

public class MonitorHistoryClickListener implements View.OnClickListener {
    public final CheckJobMonitorDialogBuilder this$1;
    public final PunishStatisticsSaver val$saver;

    public MonitorHistoryClickListener(CheckJobMonitorDialogBuilder builder, PunishStatisticsSaver punishStatisticsSaver) {
        this.this$1 = builder;
        this.val$saver = punishStatisticsSaver;
    }

    @Override
    public void onClick(View view) {
        // Pairs the record with the monitor's plan so that onStatisticsClick has a handler. The
        // dialog variant still follows the record's type string.
        this.this$1.this$0.onStatisticsClick(Pair.create(this.val$saver, this.this$1.val$situationHandler));
    }
}
