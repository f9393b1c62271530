package com.pl.getaway.view;

import co.lujun.androidtagview.b;

public class SkipTagClickListener implements b.c {
    public final SkipPunishDialog dialog;

    public SkipTagClickListener(SkipPunishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void b(int i, String s) {
        SkipPunishDialog.openReasonPickerFor(dialog);
    }

    @Override
    public void c(int i, String s) {
        SkipPunishDialog.openReasonPickerFor(dialog);
    }

    @Override
    public void a(int i) {

    }
}
