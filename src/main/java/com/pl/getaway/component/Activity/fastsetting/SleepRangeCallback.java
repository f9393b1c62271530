/*
 * Stores the start and end times chosen for the sleep plan into values[0] and values[1] and shows
 * them as "start - end" in the row. Unlike TimeRangeCallback, it accepts any order.
 */
package com.pl.getaway.component.Activity.fastsetting;

import app.shared.BiConsumer;

public class SleepRangeCallback implements BiConsumer<String, String> {
    final SleepRangeClickListener clickListener;

    public SleepRangeCallback(SleepRangeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void call(String s, String s2) {
        clickListener.values[0] = s;
        clickListener.values[1] = s2;
        clickListener.view.setText(clickListener.values[0] + " - " + clickListener.values[1]);
    }
}
