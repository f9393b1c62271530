/*
 * Opens a date-and-time picker when the auto-disable detail text is tapped, and hands the picked
 * value to an AutoDisableDateListener that reads and updates this object's fields.
 */
package com.pl.getaway.component.fragment.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.util.DialogUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.Callback2;
import app.shared.TimeUtil;

import java.util.Calendar;

public class AutoDisableClickListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final Calendar calendar;
    public final TextView detailText;
    public final String hint;
    /**
     * Single-slot array shared with the checkbox listener built in bindAutoDisableTime, so a time
     * written here is the one that listener reports when the box becomes checked.
     */
    public final long[] millisHolder;
    public final CheckBox box;
    public final Callback2 timeCallback;

    public AutoDisableClickListener(final BaseActivity activity,
                                    final Calendar calendar,
                                    final TextView detailText,
                                    final String hint,
                                    final long[] millisHolder,
                                    final CheckBox box,
                                    final Callback2 timeCallback) {
        this.activity = activity;
        this.calendar = calendar;
        this.detailText = detailText;
        this.hint = hint;
        this.millisHolder = millisHolder;
        this.box = box;
        this.timeCallback = timeCallback;
    }
    @Override
    public void onClick(View v) {
        // The picker is always seeded from the calendar given at construction, not from
        // millisHolder, so reopening it does not start from the last accepted time.
        DialogUtil.showDateTimePicker(this.activity, CalendarDay.from(this.calendar), null, null, TimeUtil.getNowString(), new AutoDisableDateListener(this));
    }
}
