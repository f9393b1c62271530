/*
 * Tag listener for the skip dialog's tag row. Clicking or long clicking any tag reopens the reason
 * picker through SkipPunishDialog.showTagPicker, while the cross click does nothing.
 */
package com.pl.getaway.component.fragment.pomodoro;

import co.lujun.androidtagview.TagView;

class SkipTagClickListener implements TagView.OnTagClickListener {
    private final SkipPunishDialog dialog;

    SkipTagClickListener(SkipPunishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTagCrossClick(int position) {
    }

    @Override
    public void onTagClick(int position, String text) {
        SkipPunishDialog.showTagPicker(dialog);
    }

    @Override
    public void onTagLongClick(int position, String text) {
        SkipPunishDialog.showTagPicker(dialog);
    }
}
