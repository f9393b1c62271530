/*
 * A compact variant of the hour and minute wheel picker. It inflates a smaller layout in
 * onFinishInflate, loads 0 to 23 and 0 to 59 into the two wheels, and keeps the selected indices
 * in hour and minute through the wheel listeners. setCurrentDate seeds both fields and wheels from
 * a string, and notifyResult passes the pair to an HourMinSmallResultListener, which has no cancel
 * callback. The wheels are assigned only in onFinishInflate, so the methods that touch them need
 * it to have run.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.wheelview.WheelView;

import app.shared.IntRangeProvider;

import java.util.ArrayList;

public class HourMinTimePickerSmall extends LinearLayout {

    public Context context;
    public WheelView hourWheel;
    public WheelView minuteWheel;
    public HourMinSmallResultListener resultListener;
    /**
     * Selected indices map straight to values because both lists count up from 0, so minute index
     * 30 is minute 30.
     */
    public int hour;
    public int minute;

    public WheelView.OnSelectListener hourSelectListener = new WheelView.OnSelectListener() {
        @Override
        public void selecting(int selectedIndex, String item) {
            hour = selectedIndex;
        }

        @Override
        public void endSelect(int selectedIndex, String item) {
            hour = selectedIndex;
        }
    };

    public WheelView.OnSelectListener minuteSelectListener = new WheelView.OnSelectListener() {
        @Override
        public void selecting(int selectedIndex, String item) {
            minute = selectedIndex;
        }

        @Override
        public void endSelect(int selectedIndex, String item) {
            minute = selectedIndex;

        }
    };

    public HourMinTimePickerSmall(Context context) {
        this(context, null);
    }

    public HourMinTimePickerSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private ArrayList<String> getHourData() {
        ArrayList<String> list = new ArrayList<>(24);
        for (int i = 0; i < 24; i++) {
            list.add(i + "");
        }
        return list;
    }

    /**
     * Builds range + 1 labels from "0" to range, so 59 yields the 60 minutes of an hour.
     */
    public final ArrayList<String> getRangeData(int range) {
        ArrayList<String> list = new ArrayList<>(range);
        for (int i = 0; i <= range; i++) {
            list.add(i + "");
        }
        return list;
    }

    /**
     * Does nothing when no listener is set; otherwise it sends the current field values.
     */
    public void notifyResult() {
        if (resultListener != null) {
            resultListener.onResult(hour, minute);
        }
    }


    public final void initData() {
        hourWheel.setData(getHourData());
        minuteWheel.setData(getRangeData(59));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        context = getContext();
        LayoutInflater.from(context).inflate(R.layout.view_hour_min_time_picker_small, this);


        // These ids are looked up in the layout inflated just above, so the inflate call must come
        // first.
        hourWheel = (WheelView) findViewById(R.id.from_hour);
        minuteWheel = (WheelView) findViewById(R.id.from_minute);

        hourWheel.setOnSelectListener(hourSelectListener);
        minuteWheel.setOnSelectListener(minuteSelectListener);

        hourWheel.setOnInputListener(IntRangeProvider.hourInputListener());
        minuteWheel.setOnInputListener(IntRangeProvider.minuteInputListener());

        // Posts a redraw whenever the wheel is attached to a window.
        hourWheel.addOnAttachStateChangeListener(
                new OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        hourWheel.postInvalidate();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {

                    }
                }
        );
        minuteWheel.addOnAttachStateChangeListener(
                new OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        minuteWheel.postInvalidate();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {

                    }
                }
        );
        initData();
    }

    public void setCurrentDate(String date){
        // Setting the fields directly keeps notifyResult in step with the parsed time before any
        // scroll happens.
        hour = ScheduleUtils.parseValidHour(date);
        minute = ScheduleUtils.parseValidMinute(date);
        hourWheel.setDefault(hour);
        minuteWheel.setDefault(minute);
    }

    public void setOnResultListener(HourMinSmallResultListener listener){
        resultListener = listener;
    }

    public static interface HourMinSmallResultListener {
        void onResult(int hour, int minute);
    }

}
