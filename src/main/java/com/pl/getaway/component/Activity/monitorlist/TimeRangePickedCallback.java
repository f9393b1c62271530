/*
 * Accepts a time range chosen for the individual dialog and stores it in the builder's timeRange
 * and label, or rejects it and asks again.
 */
package com.pl.getaway.component.Activity.monitorlist;

import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.ScheduleUtils;

import app.shared.BiConsumer;
import app.shared.ToastUtil2;

public class TimeRangePickedCallback implements BiConsumer<String, String> {

    public final TimeRangeClickListener listener;

    public TimeRangePickedCallback(TimeRangeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(String from, String to) {
        // a start later than the end is rejected and the picker is shown again
        if (ScheduleUtils.subtractTimes(to, from).nextDay) {
            ToastUtil2.show("开始时间不能晚于结束时间");
            // Passing this routes the retried pick back here, so the check repeats for each new
            // choice.
            DialogUtil.showFromToTimePicker(listener.parent.activity, "设置时间范围", from, to, false, this);
            return;
        }
        // Only reached for an accepted range. The label uses the same "start - end" form as the
        // builder's initial text.
        listener.parent.timeRange[0] = from;
        listener.parent.timeRange[1] = to;

        listener.parent.punishTimeTv.setText(listener.parent.timeRange[0] + " - " + listener.parent.timeRange[1]);
    }
}
