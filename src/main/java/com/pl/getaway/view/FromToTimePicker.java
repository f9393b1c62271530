/*
 * Lets the user set a daily time range with four zero-padded number pickers, hours 0–23 and
 * minutes 0–59, laid out below a CyclePeriodSelector for the repeat days. A change on any picker
 * sends all four current values to the one OnTimeRangeResultListener. The selector's own changes
 * go to that listener's week callback. setData fills both parts without a time report, while
 * setTimeRange fills them and then reports the time. Events that arrive before setOnResultListener
 * is called are dropped.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.WeekDay;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a time range (from hour:minute to hour:minute) and, when shown, the days it repeats on.
 * Every change is reported to the listener.
 */
public class FromToTimePicker extends LinearLayout {
    private final NumberPicker fromHour;
    private final NumberPicker fromMinute;
    private final NumberPicker toHour;
    private final NumberPicker toMinute;
    private final CyclePeriodSelector weekSelector;
    /**
     * Null until setOnResultListener is called; both forwarding paths check it, so earlier changes
     * are lost.
     */
    private OnTimeRangeResultListener resultListener;

    public interface OnTimeRangeResultListener {
        void onTimeRangeResult(int hourFrom, int minuteFrom, int hourTo, int minuteTo);

        void onWeekRangeResult(boolean isHoliday, boolean isWorkday, boolean isCycleStart, List<WeekDay> days);
    }

    public FromToTimePicker(Context context) {
        this(context, null);
    }

    public FromToTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The selector is built and added first, so the day choice sits above the time row. Its
        // callback reads resultListener when an event fires, so a listener set later still
        // receives it.
        weekSelector = new CyclePeriodSelector(context);
        weekSelector.setOnCyclePeriodChangeListener((holiday, workday, startFromStart, weekDays) -> {
            if (resultListener != null) {
                resultListener.onWeekRangeResult(holiday, workday, startFromStart, weekDays);
            }
        });
        addView(weekSelector, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        // The from and to pickers are independent of each other, so a range that crosses midnight,
        // such as 22:00 - 06:00, is not rejected here.
        fromHour = newPicker(context, 23);
        fromMinute = newPicker(context, 59);
        toHour = newPicker(context, 23);
        toMinute = newPicker(context, 59);
        row.addView(fromHour);
        row.addView(label(context, ":"));
        row.addView(fromMinute);
        row.addView(label(context, " - "));
        row.addView(toHour);
        row.addView(label(context, ":"));
        row.addView(toMinute);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private NumberPicker newPicker(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // Pads to two digits, so 5 is shown as 05.
        picker.setFormatter(value -> String.format("%02d", value));
        // Each picker reports the whole range, not just its own value, so the listener always gets
        // all four values together.
        picker.setOnValueChangedListener((p, oldVal, newVal) -> notifyTime());
        return picker;
    }

    private TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }

    private void notifyTime() {
        if (resultListener != null) {
            resultListener.onTimeRangeResult(fromHour.getValue(), fromMinute.getValue(), toHour.getValue(), toMinute.getValue());
        }
    }

    public void setOnResultListener(OnTimeRangeResultListener listener) {
        this.resultListener = listener;
    }

    public void setWeekVisibility(boolean visible) {
        weekSelector.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setShowCycleTypeOnce(boolean showCycleTypeOnce) {
        weekSelector.setShowCycleTypeOnce(showCycleTypeOnce);
    }

    /**
     * Shows the given days and range without reporting them back.
     */
    public void setData(boolean isHoliday, boolean isWorkday, boolean isCycleStart, List days, String start, String end) {
        // Copies the raw list into a typed one. An element that is not a WeekDay throws
        // ClassCastException here, and a null list means no days are selected.
        List<WeekDay> weekDays = new ArrayList<>();
        if (days != null) {
            for (Object day : days) {
                weekDays.add((WeekDay) day);
            }
        }
        weekSelector.setSelection(isHoliday, isWorkday, isCycleStart, weekDays);
        setTimes(start, end);
    }

    /**
     * Sets the days (null keeps them) and the range, then reports the range to the listener.
     */
    public void setTimeRange(List<WeekDay> days, String from, String to) {
        if (days != null) {
            // Holiday and workday are cleared and the selector's current startFromStart flag is
            // kept. The days are copied, so later changes to the caller's list don't reach the
            // selector.
            weekSelector.setSelection(false, false, weekSelector.startFromStart, new ArrayList<>(days));
        }
        setTimes(from, to);
        // NumberPicker.setValue does not fire its value-changed listener, so without this call the
        // new range would never reach the listener.
        notifyTime();
    }

    private void setTimes(String from, String to) {
        // Hours are clamped into 0–23 whatever the parser returns; minutes are floored at 0.
        fromHour.setValue(Math.max(0, Math.min(23, ScheduleUtils.parseValidHour(from))));
        fromMinute.setValue(Math.max(0, ScheduleUtils.parseValidMinute(from)));
        toHour.setValue(Math.max(0, Math.min(23, ScheduleUtils.parseValidHour(to))));
        toMinute.setValue(Math.max(0, ScheduleUtils.parseValidMinute(to)));
    }
}
