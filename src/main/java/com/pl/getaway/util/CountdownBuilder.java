/*
 * Builds a SimpleDialog whose positive button stays locked until a per-second countdown ends.
 * onBuildDone stores the dialog and runs a CountdownRunnable, which raises elapsedSeconds and
 * reposts itself through ThreadUtil until waitSeconds is reached. onPositiveActionClicked compares
 * the same two fields, and onDismiss removes the pending tick. Each accepted button press goes to
 * the IndexedDialogCallback and then, unless builderCallback is a BaseActivity, to onClosed.
 */
package com.pl.getaway.util;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogBuilderCallback;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.ThreadUtil;

/**
 * 带倒计时的弹窗，倒计时结束前 d 操作不会生效
 */
class CountdownBuilder extends SimpleDialog.Builder {
    public final boolean fixedWait;
    public final DialogUtil.IndexedDialogCallback callback;
    public final DialogBuilderCallback builderCallback;
    public final int waitSeconds;
    /**
     * Raised by one on each tick. The first tick runs inside onBuildDone, so it is already 1 once
     * the dialog is built.
     */
    public long elapsedSeconds;
    public Runnable countdownTask;
    /**
     * Set in onBuildDone. The countdown ticks write to it, so countdownTask must not run before
     * that.
     */
    public Dialog dialog;

    public CountdownBuilder(int flag, boolean fixedWait, DialogUtil.IndexedDialogCallback callback, DialogBuilderCallback builderCallback) {
        super(flag);
        this.fixedWait = fixedWait;
        this.callback = callback;
        this.builderCallback = builderCallback;
        // The callback is read here, so it must not be null even when fixedWait is true. Its
        // selected index is the wait in seconds.
        this.waitSeconds = fixedWait ? 5 : callback.getSelectedIndex();
        elapsedSeconds = 0;
        countdownTask = new CountdownRunnable(this);
    }

    @Override
    public void onNeutralActionClicked(DialogFragment dialog) {
        callback.onNeutralClick();
        super.onNeutralActionClicked(dialog);
        if (!(builderCallback instanceof BaseActivity)) {
            builderCallback.onClosed();
        }
    }

    @Override
    public void onNegativeActionClicked(DialogFragment dialog) {
        callback.onNegativeClick();
        super.onNegativeActionClicked(dialog);
        if (!(builderCallback instanceof BaseActivity)) {
            builderCallback.onClosed();
        }
    }

    @Override
    public void onPositiveActionClicked(DialogFragment dialog) {
        // The positive button does nothing until the countdown ends.
        if (elapsedSeconds >= waitSeconds) {
            callback.onPositiveClick();
            super.onPositiveActionClicked(dialog);
            if (!(builderCallback instanceof BaseActivity)) {
                builderCallback.onClosed();
            }
        }
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        this.dialog = dialog;
        callback.onDialogCreated(this.dialog);
        dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs directly rather than posted, so the first tick and its label update happen inside
        // onBuildDone; later ticks schedule themselves.
        countdownTask.run();
        // Back presses and outside touches no longer cancel the dialog while it counts down.
        dialog.cancelable(false);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        callback.onDismiss();
        // Drops the pending tick, so the runnable stops rescheduling itself and stops writing to a
        // dismissed dialog.
        ThreadUtil.removeCallbacks(countdownTask);
    }
}
