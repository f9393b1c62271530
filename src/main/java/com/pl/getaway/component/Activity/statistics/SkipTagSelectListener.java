package com.pl.getaway.component.Activity.statistics;

import co.lujun.androidtagview.b;

/**
 * Tapping or long-pressing a skip tag opens the picker; the cross does nothing.
 */
public class SkipTagSelectListener implements b.c {
    public final CheckJobDoneDialogBuilder this$1;

    @Override
    public void a(int index) {
    }

    public SkipTagSelectListener(CheckJobDoneDialogBuilder builder) {
        this.this$1 = builder;
    }

    @Override
    public void b(int index, String name) {
        this.this$1.showSkipTagPicker();
    }

    @Override
    public void c(int index, String name) {
        this.this$1.showSkipTagPicker();
    }
}
