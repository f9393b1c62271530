/*
 * Click handler for the empty job-tag hint; it opens the job-tag picker.
 */
package com.pl.getaway.component.Activity.statistics;

import android.view.View;

public class JobTagEditClickListener implements View.OnClickListener {
    public final CheckJobDoneDialogBuilder this$1;

    public JobTagEditClickListener(CheckJobDoneDialogBuilder builder) {
        this.this$1 = builder;
    }

    @Override
    public void onClick(View view) {
        this.this$1.showJobTagPicker();
    }
}
