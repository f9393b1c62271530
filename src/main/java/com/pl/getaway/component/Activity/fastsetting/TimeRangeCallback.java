/*
 * Receives the from-to times picked for supervision. It checks the order with
 * ScheduleUtils.subtractTimes, keeping valid pairs in the click listener's values and row text.
 * When subtractTimes flags nextDay, it shows a toast and reopens the picker.
 */
package com.pl.getaway.component.Activity.fastsetting;

import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.ScheduleUtils;

import app.shared.BiConsumer;
import app.shared.ToastUtil2;

public class TimeRangeCallback implements BiConsumer<String, String> {
    final TimeRangeClickListener clickListener;

    public TimeRangeCallback(TimeRangeClickListener timeRangeClickListener) {
        clickListener = timeRangeClickListener;
    }

    @Override
    public void call(String s, String s2) {
        // verify that the start is not after the end
        if (ScheduleUtils.subtractTimes(s2, s).nextDay) {
            ToastUtil2.show("开始时间不能晚于结束时间");
            // Reopening with the rejected times and this same callback repeats the check. Nothing
            // is stored until a pair passes or the picker is dismissed.
            DialogUtil.showFromToTimePicker(clickListener.activity, "设置时间范围", s, s2, false, this);
        } else {
            // values is shared with TimeRangeClickListener, which seeds the next picker from these
            // entries.
            clickListener.values[0] = s;
            clickListener.values[1] = s2;
            clickListener.view.setText(clickListener.values[0] + " - " + clickListener.values[1]);
        }
    }
}
