/*
 * Wraps a single wheel view for picking a minute count. The wheel is inflated in onFinishInflate,
 * so the picker is meant to be declared in XML, and the setters that touch minuteView work only
 * after that point.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.pl.getaway.getaway.fast.R;
import com.pl.wheelview.WheelView;

import java.util.ArrayList;

public class MinTimePicker extends LinearLayout {
    public Context context;
    public ArrayList<String> data;
    public WheelView minuteView;
    /**
     * Re-applied to the wheel in onFinishInflate.
     */
    public WheelView.OnSelectListener selectListener;


    public MinTimePicker(Context context) {
        this(context, null);
    }

    public MinTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ArrayList<String> getHourData() {
        ArrayList<String> data = new ArrayList<>(24);
        for (int i = 0; i < 24; i++) {
            data.add(i + " H");
        }
        return data;
    }

    public final ArrayList<String> createMinuteData(int maxMin) {
        // Labels start at 1: maxMin 3 gives "1 Min", "2 Min", "3 Min", so wheel index i stands for
        // i + 1 minutes.
        ArrayList<String> data = new ArrayList<>(maxMin);
        for (int i = 1; i <= maxMin; i++) {
            data.add(i + " Min");
        }
        return data;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        context = getContext();
        LayoutInflater.from(context).inflate(R.layout.min_time_picker, this);
        minuteView = (WheelView) findViewById(R.id.minute);
        minuteView.setOnSelectListener(selectListener);
    }

    public void setCurrent(int selected) {
        // Clamps into range: -2 becomes 0, and with 10 items from setData, 15 becomes 9. Lists
        // from setMaxMinute are not stored in data, so only the lower bound applies to them.
        if (selected < 0)
            selected = 0;
        if (this.data != null && this.data.size() <= selected) {
            selected = this.data.size() - 1;
        }
        minuteView.setDefault(selected);
    }

    public void setData(ArrayList<String> data) {
        // A null list is ignored, which leaves the previous data in place.
        if (data != null) {
            this.data = data;
            minuteView.setData(data);
        }
    }

    public void setMaxMinute(int max) {
        minuteView.setData(createMinuteData(max));
    }

    public void setOnInputListener(WheelView.OnInputListener inputListener) {
        // A listener turns on the wheel's text input; null turns it off.
        if (inputListener != null) {
            minuteView.setWithInputText(true);
            minuteView.setOnInputListener(inputListener);
        } else {
            minuteView.setWithInputText(false);
        }
    }

    public void setTimeSelectListener(WheelView.OnSelectListener selectListener) {
        this.selectListener = selectListener;
        minuteView.setOnSelectListener(selectListener);
    }
}
