/*
 * A compound picker: three wheels set a length in minutes for work and for rest, plus a loop
 * count, and report each change to one callback. onFinishInflate inflates the layout into this
 * view and wires listeners to the wheels. initWheels must then fill the wheels and set their
 * starting positions. Scroll events and typed entries update three shared int fields that hold
 * wheel indices. Those fields go out through onValuesSelected while the user moves a wheel, and
 * through onValuesChanged when notifyResult is called.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pl.getaway.getaway.fast.R;
import com.pl.wheelview.WheelView;

import app.shared.IntRangeProvider;

import java.util.ArrayList;

public class FastPomoJobPicker extends LinearLayout {
    public Context context;
    public TextView workTitle, restTitle;
    public WheelView fromHourWheel, fromMinuteWheel, toHourWheel;
    public TextView loopText;
    /**
     * These hold wheel indices, not labels. On the two minute wheels the index equals the minutes.
     * On the loop wheel the index is the count minus one.
     */
    public int fromHourValue, fromMinuteValue, toHourValue;
    /**
     * Updates fire both while scrolling and when scrolling ends. Neither callback checks for null,
     * so a result listener is expected before the user can touch the wheels.
     */
    public WheelView.OnSelectListener minuteSelectListener = new WheelView.OnSelectListener() {
        @Override
        public void selecting(int position, String text) {
            fromMinuteValue = position;
            resultListener.onValuesSelected(fromHourValue, fromMinuteValue, toHourValue);
        }

        @Override
        public void endSelect(int position, String text) {
            fromMinuteValue = position;
            resultListener.onValuesSelected (fromHourValue, fromMinuteValue, toHourValue);
        }
    };

    public WheelView.OnSelectListener fromHourSelectListener = new WheelView.OnSelectListener() {
        @Override
        public void selecting(int position, String text) {
            fromHourValue = position;
            resultListener.onValuesSelected (fromHourValue, fromMinuteValue, toHourValue);
        }

        @Override
        public void endSelect(int position, String text) {
            fromHourValue = position;
            resultListener.onValuesSelected (fromHourValue, fromMinuteValue, toHourValue);
        }
    };

    public WheelView.OnSelectListener toHourSelectListener = new WheelView.OnSelectListener() {
        @Override
        public void selecting(int position, String text) {
            toHourValue = position;
            resultListener.onValuesSelected (fromHourValue, fromMinuteValue, toHourValue);
        }

        @Override
        public void endSelect(int position, String text) {
            toHourValue = position;
            resultListener.onValuesSelected (fromHourValue, fromMinuteValue, toHourValue);
        }
    };

    /**
     * Typed input is limited to 0..1440, which matches the 1441 entries of this wheel. The
     * identity mapping uses the typed minutes as the index.
     */
    public WheelView.OnInputListener fromHourInputListener = IntRangeProvider.createInputListener (0, 1440, integer -> integer);
    public WheelView.OnInputListener fromMinuteInputListener = IntRangeProvider.createInputListener (0, 1440, integer -> integer);
    // Typed loop count starts at 1, the wheel index at 0
    public WheelView.OnInputListener toHourInputListener = IntRangeProvider.createInputListener (1, 50, integer -> integer-1);
    public OnResultListener resultListener;

    /**
     * onValuesSelected follows live wheel movement. onValuesChanged is sent only by notifyResult.
     */
    public interface OnResultListener {
        void onValuesChanged(int fromHour, int fromMinute, int toHour);
        void onValuesSelected(int fromHour, int fromMinute, int toHour);
    }

    public FastPomoJobPicker(Context context) {
        this(context, null);
    }

    public FastPomoJobPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        context = getContext();
        // The layout is inflated with this view as parent, so the lookups below find views inside
        // it. All wheels and labels stay null until this runs, and the setters that use them
        // depend on it.
        LayoutInflater.from(context).inflate(R.layout.view_fast_pomo_job_picker, this);
        fromHourWheel = (WheelView) findViewById (R.id.from_hour);
        fromMinuteWheel = (WheelView) findViewById (R.id.from_minute);
        toHourWheel = (WheelView) findViewById (R.id.to_hour);
        workTitle = (TextView) findViewById (R.id.work_title);
        restTitle = (TextView) findViewById (R.id.rest_title);
        loopText = (TextView) findViewById (R.id.loop_text);
        fromMinuteWheel.setOnSelectListener (minuteSelectListener);
        fromHourWheel.setOnSelectListener (fromHourSelectListener);
        toHourWheel.setOnSelectListener (toHourSelectListener);
        fromHourWheel.setOnInputListener (fromHourInputListener);
        fromMinuteWheel.setOnInputListener (fromMinuteInputListener);
        toHourWheel.setOnInputListener (toHourInputListener);

        // 附加到窗口时重绘
        fromHourWheel.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                fromHourWheel.postInvalidate();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {}
        });
        fromMinuteWheel.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                fromMinuteWheel.postInvalidate();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {}
        });
        toHourWheel.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                toHourWheel.postInvalidate();
            }
            @Override
            public void onViewDetachedFromWindow(View v) {}
        });
    }

    // 通知当前值
    public void notifyResult(){
        if (resultListener != null){
            resultListener.onValuesChanged(fromHourValue, fromMinuteValue, toHourValue);
        }
    }

    /**
     * The arguments are wheel indices. The two minute wheels accept 0..1440 and the loop wheel
     * accepts 0..49, where index 0 means one loop. The fields are set directly, so the listener
     * hears nothing until a wheel moves or notifyResult is called.
     */
    public void initWheels(int fromHourInit, int fromMinuteInit, int toHourInit) {
        ArrayList<String> fromMinutes = new ArrayList<>();
        // The range is inclusive, giving 1441 entries, so index n is labelled "nMin". For example,
        // index 25 reads "25Min".
        for (int i = 0; i <= 1440; ++i) {
            fromMinutes.add(String.valueOf(i) + "Min");
        }

        ArrayList<String> fromHours = new ArrayList<>();
        for (int i = 0; i <= 1440; ++i) {
            fromHours.add(String.valueOf(i) + "Min");
        }

        ArrayList<String> toHours = new ArrayList<>();
        // The loop wheel starts at 1, which puts each label one above its index.
        for (int i = 1; i <= 50; ++i) {
            toHours.add(i + "次");
        }
        // Both minute lists hold identical labels, so which list goes to which wheel does not
        // change what is shown.
        fromHourWheel.setData (fromMinutes);
        fromMinuteWheel.setData (fromHours);
        toHourWheel.setData (toHours);

        // The fields are seeded as well, so a notifyResult sent before any scroll reports these
        // starting values.
        fromHourValue = fromHourInit;
        fromMinuteValue = fromMinuteInit;
        toHourValue = toHourInit;
        fromHourWheel.setDefault (fromHourInit);
        fromMinuteWheel.setDefault (fromMinuteValue);
        toHourWheel.setDefault (toHourValue);
    }

    public void setLoopVisibility(boolean show){
        // GONE rather than INVISIBLE removes the label and wheel from the layout, so the hidden
        // loop section takes up no space.
        loopText.setVisibility(show? VISIBLE: GONE);
        toHourWheel.setVisibility(show? VISIBLE: GONE);
    }

    public void setOnResultListener(OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setRestTitle(String restTitle) {
        this.restTitle.setText (restTitle);
    }

    public void setWorkTitle(String workTitle) {
        this.workTitle.setText (workTitle);
    }
}
