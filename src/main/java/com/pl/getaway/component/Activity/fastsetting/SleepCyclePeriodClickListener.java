/*
 * Handles clicks on the sleep-plan cycle-period row. When the sleep-plan checkbox is unchecked it
 * shows a toast and stops. Otherwise it opens the cycle-period dialog seeded with the current
 * flags and days, and a SleepCyclePeriodCallback writes the result back into this listener's
 * fields and label.
 */
package com.pl.getaway.component.Activity.fastsetting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pl.getaway.util.DialogUtil;

import app.shared.ToastUtil2;

import java.util.List;

public class SleepCyclePeriodClickListener implements View.OnClickListener {
    final FastSettingActivity activity;
    /**
     * Read at click time, so toggling the checkbox later changes whether the dialog opens.
     */
    private final CheckBox checkBox;
    final boolean[] flags;
    final List weekDays;
    final TextView label;

    public SleepCyclePeriodClickListener(FastSettingActivity activity, CheckBox checkBox, boolean[] flags, List weekDays, TextView label) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.flags = flags;
        this.weekDays = weekDays;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        if (!checkBox.isChecked()) {
            ToastUtil2.show("请先选择【使用睡眠计划】");
            return;
        }
        DialogUtil.showCyclePeriodDialog(activity, "设置循环周期", flags[0], flags[1], flags[2], weekDays, new SleepCyclePeriodCallback(this));
    }
}
