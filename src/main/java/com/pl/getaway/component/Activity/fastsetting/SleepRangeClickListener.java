/*
 * Handles clicks on the sleep-plan time-range row. It opens the from-to time picker only while the
 * sleep-plan checkbox is checked, seeded with values[0] and values[1]. A SleepRangeCallback writes
 * the picked range back into values and the row text.
 */
package com.pl.getaway.component.Activity.fastsetting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pl.getaway.util.DialogUtil;

import app.shared.ToastUtil2;

public class SleepRangeClickListener implements View.OnClickListener {
    final FastSettingActivity activity;
    /**
     * Checked on every click rather than once, so the checkbox state at click time decides.
     */
    private final CheckBox checkBox;
    final String[] values;
    final TextView view;

    public SleepRangeClickListener(FastSettingActivity activity, CheckBox checkBox, String[] values, TextView view) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.values = values;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (!checkBox.isChecked()) {
            ToastUtil2.show("请先选择【使用睡眠计划】");
            return;
        }
        DialogUtil.showFromToTimePicker(activity, "设置时间范围", values[0], values[1], false,
                new SleepRangeCallback(this));
    }
}
