/*
 * Runs one tick of CountdownBuilder's countdown. While elapsed time is below the wait, it shows
 * the positive label with the seconds left in grey and reposts itself after 1000 ms. Otherwise it
 * restores the plain label in the normal color and stops posting.
 */
package com.pl.getaway.util;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;

import app.shared.ThreadUtil;

/**
 * Updates the positive button label once per second until the builder's wait time has passed.
 */
public class CountdownRunnable implements Runnable {
    public final CountdownBuilder builder;

    public CountdownRunnable(CountdownBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        builder.elapsedSeconds++;
        // With waitSeconds 3, the ticks show "(2s)" and then "(1s)", and the third tick restores
        // the plain label.
        if (builder.elapsedSeconds < builder.waitSeconds) {
            builder.dialog.positiveAction(builder.callback.getPositiveText() + "(" + (builder.waitSeconds - builder.elapsedSeconds) + "s)");
            builder.dialog.positiveActionTextColor(GetAwayApplication.getInstance().getResources().getColor(R.color.text_color_grey2));
            ThreadUtil.postDelayed(this, 1000L);
        } else {
            builder.dialog.positiveAction("" + builder.callback.getPositiveText());
            builder.dialog.positiveActionTextColor(GetAwayApplication.getInstance().getResources().getColor(R.color.secondary_text));
        }
    }
}
