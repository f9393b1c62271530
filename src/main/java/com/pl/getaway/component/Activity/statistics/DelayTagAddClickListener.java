/*
 * Click handler for the empty pause-tag hint in the finished-job dialog; it opens the pause-tag
 * picker.
 */
package com.pl.getaway.component.Activity.statistics;

import android.view.View;

public class DelayTagAddClickListener implements View.OnClickListener {
    public final CheckJobDoneDialogBuilder this$1;

    public DelayTagAddClickListener(CheckJobDoneDialogBuilder builder) {
        this.this$1 = builder;
    }

    @Override
    public void onClick(View view) {
        this.this$1.showDelayTagPicker();
    }
}
