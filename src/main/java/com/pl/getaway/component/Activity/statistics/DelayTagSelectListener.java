/*
 * Chip listener for pause tags: a click or long click on any chip opens the pause-tag picker.
 */
package com.pl.getaway.component.Activity.statistics;

import co.lujun.androidtagview.TagView;

public class DelayTagSelectListener implements TagView.OnTagClickListener {
    public final CheckJobDoneDialogBuilder this$1;

    /**
     * The cross does nothing here; tags change only inside the picker.
     */
    @Override
    public void onTagCrossClick(int index) {
    }

    public DelayTagSelectListener(CheckJobDoneDialogBuilder builder) {
        this.this$1 = builder;
    }

    @Override
    public void onTagClick(int index, String name) {
        this.this$1.showDelayTagPicker();
    }

    @Override
    public void onTagLongClick(int index, String name) {
        this.this$1.showDelayTagPicker();
    }
}
