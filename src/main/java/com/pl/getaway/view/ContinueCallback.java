/*
 * Runs when the screen receiver set up by ContinueDialog fires. It releases the receiver
 * immediately and, after 500 ms, retries starting the whitelist app at the next index with the
 * same flags.
 */
package com.pl.getaway.view;

import android.content.pm.ApplicationInfo;

import app.shared.LazyProvider;
import app.shared.DelayedRunner;
import app.shared.Callback;

public class ContinueCallback implements Callback {
    public final ContinueDialog continueDialog;
    public final Runnable onRelease;

    public ContinueCallback(ContinueDialog continueDialog, Runnable onRelease) {
        this.continueDialog = continueDialog;
        this.onRelease = onRelease;
    }

    private void punishNext(ApplicationInfo info, int index, boolean forced, boolean second, LazyProvider callback) {
        PunishView.retryStartWhiteList(continueDialog.punishView, info, index + 1, forced, second, callback);
    }

    @Override
    public void call() {
        // Cancelling the 30-second release posted by the dialog keeps release from running a
        // second time.
        DelayedRunner.cancel(onRelease);
        onRelease.run();
        final ApplicationInfo info = continueDialog.info;
        final int index = continueDialog.index;
        final boolean forced = continueDialog.forced;
        final boolean second = continueDialog.second;
        final LazyProvider callback = continueDialog.callback;
        DelayedRunner.postDelayed(() -> punishNext(info, index, forced, second, callback), 500L);
    }
}
