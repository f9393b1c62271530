/*
 * Sends the user to the main page when a VIP prompt from the whitelist picker is confirmed, then
 * closes the pomodoro start screen.
 */
package com.pl.getaway.component.Activity;

import com.pl.getaway.component.Activity.getaway.GetAwayActivity;

import app.shared.Callback;
import app.shared.MainPageEvent;

public class VipRequiredCallback implements Callback {
    public final WhiteListItemListener listener;

    public VipRequiredCallback(WhiteListItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void call() {
        // The activity is reached through the item listener's builder, which holds the screen that
        // opened the dialog.
        GetAwayActivity.startWithEvent(listener.builder.activity, new MainPageEvent());
        listener.builder.activity.finish();
    }
}
