/*
 * Sends taps and long presses on the delay reason tag to the dialog's reason picker, so the tag
 * behaves like its surrounding layout; the cross button does nothing.
 */
package com.pl.getaway.view;

import co.lujun.androidtagview.TagView;

public class DelayTagClickListener implements TagView.OnTagClickListener {
    public final DelayPunishDialog dialog;

    public DelayTagClickListener(DelayPunishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTagClick(int i, String s) {
        DelayPunishDialog.openReasonPickerFor(dialog);
    }

    @Override
    public void onTagLongClick(int i, String s) {
        DelayPunishDialog.openReasonPickerFor(dialog);
    }

    @Override
    public void onTagCrossClick(int i) {

    }
}
