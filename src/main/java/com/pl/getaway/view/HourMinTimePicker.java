/*
 * A two-wheel hour and minute picker. It inflates its layout once its own XML inflation finishes,
 * fills one wheel with 0 to 23 and the other with 0 to 59, and tracks the selected indices in hour
 * and minute. Selection listeners on the wheels keep those fields current, and setCurrentDate
 * seeds both the fields and the wheel positions from a string. notifyResult or cancel pass the
 * state on to the registered HourMinResultListener. The wheels exist only after onFinishInflate,
 * so setCurrentDate and initData must not run before it.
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

public class HourMinTimePicker extends LinearLayout {

    public Context context;
    public WheelView hourWheel;
    public WheelView minuteWheel;
    public HourMinResultListener resultListener;
    /**
     * Each wheel's list starts at 0 and steps by 1, so a selected index equals the value itself:
     * index 7 on the hour wheel means hour 7.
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

    public HourMinTimePicker(Context context) {
        this(context, null);
    }

    public HourMinTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public static ArrayList<String> getHourData() {
        ArrayList<String> list = new ArrayList<>(24);
        for (int i = 0; i < 24; i++) {
            list.add(i + "");
        }
        return list;
    }

    /**
     * Returns range + 1 entries, "0" through range inclusive, so getRangeData(59) gives 60 minute
     * labels. The capacity argument is only an initial size.
     */
    public static ArrayList<String> getRangeData(int range) {
        ArrayList<String> list = new ArrayList<>(range);
        for (int i = 0; i <= range; i++) {
            list.add(i + "");
        }
        return list;
    }

    public void cancel(){
        if (resultListener != null) {
            resultListener.onCancel();
        }
    }
    /**
     * Reports the hour and minute last set by the wheels or by setCurrentDate. Nothing is sent if
     * no listener is registered.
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
        // Attaches the picker's children to this layout, and the findViewById calls below depend
        // on it having run first.
        LayoutInflater.from(context).inflate(R.layout.view_hour_min_time_picker, this);


        hourWheel = (WheelView) findViewById(R.id.from_hour);
        minuteWheel = (WheelView) findViewById(R.id.from_minute);

        hourWheel.setOnSelectListener(hourSelectListener);
        minuteWheel.setOnSelectListener(minuteSelectListener);

        hourWheel.setOnInputListener(IntRangeProvider.hourInputListener());
        minuteWheel.setOnInputListener(IntRangeProvider.minuteInputListener());

        // Requests a redraw of the wheel each time it is attached to a window.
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
        // The fields are assigned here as well as on the wheels, so notifyResult returns the
        // parsed time even if the user never scrolls.
        hour = ScheduleUtils.parseValidHour(date);
        minute = ScheduleUtils.parseValidMinute(date);
        hourWheel.setDefault(hour);
        minuteWheel.setDefault(minute);
    }

    public void setOnResultListener(HourMinResultListener listener){
        resultListener = listener;
    }

    public static interface HourMinResultListener {
        void onResult(int hour, int minute);

        void onCancel();
    }

}
