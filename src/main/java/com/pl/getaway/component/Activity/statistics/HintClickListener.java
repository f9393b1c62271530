/*
 * Opens the job-tag help dialog from the finished-job dialog, using the host's activity and
 * HintDialogContent.
 */
package com.pl.getaway.component.Activity.statistics;

import android.view.View;

import com.pl.getaway.util.DialogUtil;

public class HintClickListener implements View.OnClickListener {
    public final CheckJobDoneDialogBuilder this$1;

    public HintClickListener(CheckJobDoneDialogBuilder builder) {
        this.this$1 = builder;
    }

    @Override
    public void onClick(View view) {
        DialogUtil.showCallbackDialogForActivity(this.this$1.this$0.host.getActivity(),
                new HintDialogContent(this));
    }
}
