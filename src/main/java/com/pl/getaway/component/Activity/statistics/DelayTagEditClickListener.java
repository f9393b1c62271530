/*
 * Click handler set on the pause-tag chip container; it opens the same pause-tag picker as the
 * hint.
 */
package com.pl.getaway.component.Activity.statistics;

import android.view.View;

public class DelayTagEditClickListener implements View.OnClickListener {
    public final CheckJobDoneDialogBuilder this$1;

    public DelayTagEditClickListener(CheckJobDoneDialogBuilder builder) {
        this.this$1 = builder;
    }

    @Override
    public void onClick(View view) {
        this.this$1.showDelayTagPicker();
    }
}
