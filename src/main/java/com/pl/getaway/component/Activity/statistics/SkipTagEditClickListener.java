/*
 * Click handler set on the skip-tag chip container; it opens the same skip-tag picker as the hint.
 */
package com.pl.getaway.component.Activity.statistics;

import android.view.View;

public class SkipTagEditClickListener implements View.OnClickListener {
    public final CheckJobDoneDialogBuilder this$1;

    public SkipTagEditClickListener(CheckJobDoneDialogBuilder builder) {
        this.this$1 = builder;
    }

    @Override
    public void onClick(View view) {
        this.this$1.showSkipTagPicker();
    }
}
