package com.pl.getaway.view;

import co.lujun.androidtagview.b;

public class DelayTagClickListener implements b.c {
    public final DelayPunishDialog dialog;

    public DelayTagClickListener(DelayPunishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void b(int i, String s) {
        DelayPunishDialog.openReasonPickerFor(dialog);
    }

    @Override
    public void c(int i, String s) {
        DelayPunishDialog.openReasonPickerFor(dialog);
    }

    @Override
    public void a(int i) {

    }
}
