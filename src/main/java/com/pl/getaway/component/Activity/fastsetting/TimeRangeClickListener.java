/*
 * Handles clicks on the supervision time-range row. When the mode index is 0 it refuses with a
 * toast. Otherwise it opens the from-to time picker seeded with values[0] and values[1]. A
 * TimeRangeCallback validates the picked times and stores them back.
 */
package com.pl.getaway.component.Activity.fastsetting;

import android.view.View;
import android.widget.TextView;

import com.pl.getaway.util.DialogUtil;

import app.shared.ToastUtil2;

public class TimeRangeClickListener implements View.OnClickListener {
    final FastSettingActivity activity;
    /**
     * A single-element holder read at click time, so later mode changes are respected without
     * rebuilding this listener.
     */
    private final int[] selected;
    final String[] values;
    final TextView view;

    public TimeRangeClickListener(FastSettingActivity activity, int[] selected, String[] values, TextView view) {
        this.activity = activity;
        this.selected = selected;
        this.values = values;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (selected[0] == 0) {
            ToastUtil2.show("当前选择【不使用监督玩机】，无法设置");
            return;
        }
        DialogUtil.showFromToTimePicker(activity, "设置时间范围", values[0], values[1], false,
                new TimeRangeCallback(this));
    }
}
