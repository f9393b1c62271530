/*
 * Handles clicks on the cycle-period row. When selected[0] is 0, the mode named in the toast, it
 * refuses with a toast. Otherwise it opens the cycle-period dialog seeded with the current flags
 * and week days. The dialog gets a CyclePeriodCallback that writes the user's choice back into
 * this listener's fields and label.
 */
package com.pl.getaway.component.Activity.fastsetting;

import android.view.View;
import android.widget.TextView;

import com.pl.getaway.util.DialogUtil;

import app.shared.ToastUtil2;

import java.util.List;

public class CyclePeriodClickListener implements View.OnClickListener {
    final FastSettingActivity activity;
    /**
     * A single-element holder read at click time, so changes made to selected[0] after
     * construction still decide whether the dialog opens.
     */
    private final int[] selected;
    final boolean[] flags;
    final List weekDays;
    final TextView label;

    public CyclePeriodClickListener(FastSettingActivity activity, int[] selected, boolean[] flags, List weekDays, TextView label) {
        this.activity = activity;
        this.selected = selected;
        this.flags = flags;
        this.weekDays = weekDays;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        if (selected[0] == 0) {
            ToastUtil2.show("当前选择【不使用监督玩机】，无法设置");
            return;
        }
        DialogUtil.showCyclePeriodDialog(activity, "设置循环周期", flags[0], flags[1], flags[2], weekDays, new CyclePeriodCallback(this));
    }

}
