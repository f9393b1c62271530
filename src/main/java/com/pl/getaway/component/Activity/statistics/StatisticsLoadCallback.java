package com.pl.getaway.component.Activity.statistics;

import app.shared.pw;

import app.shared.BiConsumer;

/**
 * Receives the timeline load's disposable so that onDismiss can dispose of it.
 */
public class StatisticsLoadCallback implements BiConsumer<pw, String> {
    public final CheckJobDoneDialogBuilder this$1;

    public StatisticsLoadCallback(CheckJobDoneDialogBuilder builder) {
        this.this$1 = builder;
    }

    @Override
    public void call(pw value, String s) {
        CheckJobDoneDialogBuilder.setStatisticsDisposable(this.this$1, value);
    }
}
