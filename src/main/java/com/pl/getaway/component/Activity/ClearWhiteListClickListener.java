/*
 * Clears the task's screen-saver whitelist, closes the whitelist dialog and redraws the whitelist
 * summary in the activity.
 */
package com.pl.getaway.component.Activity;

import android.view.View;

public class ClearWhiteListClickListener implements View.OnClickListener {
    public final WhiteListDialogBuilder builder;

    public ClearWhiteListClickListener(WhiteListDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        // An id of -1 makes refreshWhiteListText take its "no whitelist" branch.
        builder.activity.pomoHandler.setPunishWhiteId(-1L);
        builder.dialog.dismiss();
        builder.activity.refreshWhiteListText();
    }
}
