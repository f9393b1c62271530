/*
 * Stores the Disposable that RxUtils.createWithMessage hands over for the timeline load, so the
 * finished-job dialog can dispose it on dismissal. The string argument is ignored.
 */
package com.pl.getaway.component.Activity.statistics;

import io.reactivex.disposables.Disposable;

import app.shared.BiConsumer;

public class StatisticsLoadCallback implements BiConsumer<Disposable, String> {
    public final CheckJobDoneDialogBuilder this$1;

    public StatisticsLoadCallback(CheckJobDoneDialogBuilder builder) {
        this.this$1 = builder;
    }

    @Override
    public void call(Disposable value, String s) {
        CheckJobDoneDialogBuilder.setStatisticsDisposable(this.this$1, value);
    }
}
