/*
 * Click handler set on the job-tag chip container; it opens the job-tag picker.
 */
package com.pl.getaway.component.Activity.statistics;

import android.view.View;

public class JobTagAddClickListener implements View.OnClickListener {
    public final CheckJobDoneDialogBuilder this$1;

    public JobTagAddClickListener(CheckJobDoneDialogBuilder builder) {
        this.this$1 = builder;
    }

    @Override
    public void onClick(View view) {
        this.this$1.showJobTagPicker();
    }
}
