/*
 * Offers a year wheel (1970 to 2100) and a month wheel (labels 1 to 12), built once XML inflation
 * finishes, and keeps selectedYear and selectedMonth updated from both scroll callbacks. A caller
 * seeds the wheels with setCurrentDate, registers a ResultListener, then calls notifyResult or
 * notifyCancel to pass on the current values. The wheels exist only after onFinishInflate, so
 * setCurrentDate needs an instance inflated from a layout.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pl.getaway.getaway.fast.R;
import com.pl.wheelview.WheelView;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.IntRangeProvider;

import java.util.ArrayList;

/**
 * 两轮滑动年月选择器
 */
public class YearMonthTimePicker extends LinearLayout {
    public WheelView yearWheel;
    public WheelView monthWheel;
    public Context context;
    public int selectedYear;
    public int selectedMonth;
    public ResultListener resultListener;

    /**
     * Year wheel index i means the year 1970 + i, so index 0 is 1970 and index 130 is 2100.
     */
    public WheelView.OnSelectListener yearChangeListener = new WheelView.OnSelectListener() {
        @Override
        public void endSelect(int index, String s) {
            selectedYear = index + 1970;
        }

        @Override
        public void selecting(int selectedIndex, String selectedText) {
            selectedYear = selectedIndex + 1970;
        }
    };
    /**
     * selectedMonth keeps the raw wheel index, so the label "1" gives 0 and the label "12" gives
     * 11.
     */
    public WheelView.OnSelectListener monthChangeListener = new WheelView.OnSelectListener() {
        @Override
        public void endSelect(int index, String s) {
            selectedMonth = index;
        }

        @Override
        public void selecting(int selectedIndex, String selectedText) {
            selectedMonth = selectedIndex;
        }
    };

    public YearMonthTimePicker(Context context) {
        this(context, null);
    }

    public YearMonthTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.context = getContext();
        // Inflates the wheel layout into this view, which must contain WheelViews with the ids
        // year and month.
        LayoutInflater.from(context).inflate(R.layout.view_year_monty_picker, this);
        yearWheel = findViewById(R.id.year);
        monthWheel = findViewById(R.id.month);
        yearWheel.setOnSelectListener(yearChangeListener);
        monthWheel.setOnSelectListener(monthChangeListener);
        // Typed years are limited to 1970..2100 and mapped by yearToIndex; for example, 1980
        // becomes index 10.
        yearWheel.setOnInputListener(IntRangeProvider.rangeInputListener(1970, 2100, YearMonthTimePicker::yearToIndex));

        // Typed months 1..12 map to indexes 0..11, the same index convention that selectedMonth
        // uses.
        monthWheel.setOnInputListener(IntRangeProvider.rangeInputListener(1, 12, YearMonthTimePicker::monthToIndex));
        yearWheel.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Redraws each wheel once it is attached to a window.
                yearWheel.postInvalidate();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        monthWheel.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                monthWheel.postInvalidate();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });

        setupWheels();
    }

    public final void setupWheels() {
        yearWheel.setData(getYearData());
        monthWheel.setData(getMonthData(12));
    }

    public static ArrayList<String> getMonthData(int maxDay) {
        ArrayList<String> monthData = new ArrayList<>(maxDay);
        for (int i = 1; i <= maxDay; i++) {
            monthData.add("" + i);
        }
        return monthData;
    }

    public static ArrayList<String> getYearData() {
        // 240 is only the initial capacity; the loop adds 131 years, 1970 through 2100.
        ArrayList<String> yearData = new ArrayList<>(240);
        for (int i = 1970; i <= 2100; i++) {
            yearData.add("" + i);
        }
        return yearData;
    }

    public void setCurrentDate(CalendarDay curDay) {
        selectedYear = curDay.getYear();
        // Years before 1970 are raised to 1970, so the year wheel index is never negative.
        if (selectedYear < 1970)
            selectedYear = 1970;
        // The month value is used directly as the wheel index, matching what notifyResult reports.
        selectedMonth = curDay.getMonth();
        yearWheel.setDefault(selectedYear - 1970);
        monthWheel.setDefault(selectedMonth);
    }

    public void setOnResultListener(ResultListener onResultListener) {
        resultListener = onResultListener;
    }

    public static Integer yearToIndex(Integer e) {
        return e - 1970;
    }

    public static Integer monthToIndex(Integer e) {
        return e - 1;
    }

    public interface ResultListener {
        public void onResult(int year, int month);

        public void onCancel();
    }

    /**
     * With no listener registered, notifyCancel and notifyResult do nothing.
     */
    public void notifyCancel() {
        if (resultListener != null) {
            resultListener.onCancel();
        }
    }

    /**
     * Reports the actual year, but the month as a wheel index.
     */
    public void notifyResult() {
        if (resultListener != null) {
            resultListener.onResult(selectedYear, selectedMonth);
        }
    }
}
