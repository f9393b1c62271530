/*
 * Click handler for the empty skip-tag hint in the finished-job dialog; it opens the skip-tag
 * picker.
 */
package com.pl.getaway.component.Activity.statistics;

import android.view.View;

public class SkipTagAddClickListener implements View.OnClickListener {
    public final CheckJobDoneDialogBuilder this$1;

    public SkipTagAddClickListener(CheckJobDoneDialogBuilder builder) {
        this.this$1 = builder;
    }

    @Override
    public void onClick(View view) {
        this.this$1.showSkipTagPicker();
    }
}
