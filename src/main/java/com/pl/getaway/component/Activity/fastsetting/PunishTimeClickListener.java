/*
 * Opens the punish-time picker for the current supervision mode, unless the mode index is 0, which
 * is refused with a toast. The dialog is titled with the mode's entry from
 * FastSettingActivity.getModeTitles. It is a PunishTimeDialog that reads and writes this
 * listener's selected, values and callback fields.
 */
package com.pl.getaway.component.Activity.fastsetting;

import android.view.View;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.Dialog;

import app.shared.Callback2;
import app.shared.ToastUtil2;

public class PunishTimeClickListener implements View.OnClickListener {
    final FastSettingActivity activity;
    /**
     * selected[0] picks both the dialog title and which entries of values the dialog edits.
     */
    final int[] selected;
    /**
     * PunishTimeDialog reads and writes values[2] and values[3], or values[4] in mode 2, as
     * decimal minute strings.
     */
    final String[] values;
    /**
     * Called by the dialog with the mode index after the user confirms.
     */
    final Callback2 callback;

    public PunishTimeClickListener(FastSettingActivity activity, int[] selected, String[] values, Callback2 callback) {
        this.activity = activity;
        this.selected = selected;
        this.values = values;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (selected[0] == 0) {
            ToastUtil2.show("当前选择【不使用监督玩机】，无法设置");
            return;
        }
        CharSequence sessionName = FastSettingActivity.getModeTitles(activity)[selected[0]];
        // The dialog keeps this listener so its build and confirm steps can reach the shared
        // arrays.
        Dialog.Builder dialog1 = new PunishTimeDialog(this);
        dialog1.title(sessionName)
                .positiveAction(activity.getString(R.string.confirm))
                .negativeAction(activity.getString(R.string.cancel))
                .contentView(R.layout.dialog_punish_punish_time_picker);
        DialogUtil.showBuilderDialog(activity, dialog1);
    }
}
