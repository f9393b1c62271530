/*
 * A three-wheel year, month and day picker that keeps the chosen date in the year, month and day
 * fields and reports it as a year-month-day string. onFinishInflate inflates the wheels and calls
 * setupWheels, which fills them with twenty years around the current one, twelve months, and the
 * days of a month. The constructors inflate nothing, so the wheels exist only when the view comes
 * from a layout. Each wheel's listener updates its field and notifies on every scroll step. When a
 * year or month scroll ends, the day wheel is rebuilt for that month's length.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.pl.getaway.getaway.fast.R;
import com.pl.wheelview.WheelView;

import app.shared.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class DatePicker extends FrameLayout {
    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;
    /**
     * month and day are 1-based. year holds a calendar year once a year-wheel event parses an
     * item, but setCurrentDate stores a wheel position here instead.
     */
    public int year;
    public int month;
    public int day;
    /**
     * First year shown in the year wheel, the current year minus 10. Used to turn a wheel index
     * back into a year when an item fails to parse.
     */
    public int yearStart;
    public OnDateChangeListener dateChangeListener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Values are unpadded, so month 3 and day 7 end in -3-7.
     */
    public String getSelectedDate() {
        return year + "-" + month + "-" + day;
    }

    public void setOnDateChangeListener(OnDateChangeListener dateChangeListener) {
        this.dateChangeListener = dateChangeListener;
    }

    public final void notifyDateChanged() {
        if (dateChangeListener != null) {
            dateChangeListener.onDateChanged(year + "-" + month + "-" + day);
        }
    }

    /**
     * month is a 0-based Calendar month, so callers pass month - 1. getActualMaximum gives that
     * month's length; for example, month index 1 in a leap year yields the entries 1 to 29.
     */
    public final ArrayList<String> buildDayData(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);

        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        ArrayList<String> dayData = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            dayData.add("" + i);
        }
        return dayData;
    }

    private ArrayList<String> getMonthData() {
        ArrayList<String> monthData = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            monthData.add("" + i);
        }
        return monthData;
    }

    /**
     * Covers currentYear - 10 through currentYear + 9, twenty entries, so index 10 is the current
     * year. Also sets yearStart as a side effect.
     */
    public final ArrayList<String> buildYearData(int currentYear) {
        ArrayList<String> yearData = new ArrayList<>();
        yearStart = currentYear - 10;
        for (int i = yearStart; i < currentYear + 10; i++) {
            yearData.add("" + i);
        }
        return yearData;
    }

    public final void setupWheels() {
        // Listeners are removed while the data is replaced and attached again afterwards, so
        // selection callbacks raised during filling don't reach the handlers.
        yearWheel.setOnSelectListener(null);
        monthWheel.setOnSelectListener(null);
        dayWheel.setOnSelectListener(null);

        yearWheel.setData(buildYearData(TimeUtil.getCurrentYear()));
        monthWheel.setData(getMonthData());
        dayWheel.setData(buildDayData(TimeUtil.getCurrentYear(), TimeUtil.getCurrentMonth()));

        yearWheel.setOnSelectListener(yearScrollListener);
        monthWheel.setOnSelectListener(monthScrollListener);
        dayWheel.setOnSelectListener(dayScrollListener);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The layout is added here rather than in a constructor, once the view has been inflated
        // from XML.
        LayoutInflater.from(getContext()).inflate(R.layout.time_pick_date, this);
        yearWheel = (WheelView) findViewById(R.id.year);
        monthWheel = (WheelView) findViewById(R.id.month);
        dayWheel = (WheelView) findViewById(R.id.day);

        setupWheels();
    }

    public void setCurrentDate(String currentDate) {
        // Converts the year to a 1-based wheel position: a date in the current year gives 10 + 1 =
        // 11, and setDefault(10) then points at the current-year entry. Month and day are 1-based,
        // hence the - 1 for each wheel.
        year = TimeUtil.parseYear(currentDate) - TimeUtil.getCurrentYear() + 10 + 1;
        month = TimeUtil.parseMonth(currentDate);
        day = TimeUtil.parseDay(currentDate);

        yearWheel.setDefault(year - 1);
        monthWheel.setDefault(month - 1);
        dayWheel.setDefault(day - 1);

    }

    public WheelView.OnSelectListener yearScrollListener = new WheelView.OnSelectListener() {
        @Override
        public void endSelect(int selectedIndex, String item) {
            try {
                year = Integer.parseInt(item);
            } catch (NumberFormatException e) {
                // A non-numeric item falls back to yearStart plus the index, matching the order
                // built by buildYearData.
                year = yearStart + selectedIndex;
                e.printStackTrace();
            }
            // Days are rebuilt because month length can depend on the year. If the kept day is
            // past the new month's end, such as day 29 in a 28-day month, the wheel resets to
            // index 0 while the day field keeps its value.
            ArrayList<String> dayData = buildDayData(year, month - 1);
            dayWheel.setData(dayData);
            dayWheel.setDefault(day > dayData.size() ? 0 : day - 1);
            notifyDateChanged();
        }

        @Override
        public void selecting(int selectedIndex, String item) {
            try {
                year = Integer.parseInt(item);
            } catch (NumberFormatException e) {
                year = yearStart + selectedIndex;
                e.printStackTrace();
            }
            notifyDateChanged();
        }
    };

    public WheelView.OnSelectListener monthScrollListener = new WheelView.OnSelectListener() {
        @Override
        public void endSelect(int selectedIndex, String item) {
            month = selectedIndex + 1;
            ArrayList<String> dayData = buildDayData(year, month - 1);
            dayWheel.setData(dayData);
            dayWheel.setDefault(day > dayData.size() ? 0 : day - 1);
            notifyDateChanged();
        }

        @Override
        public void selecting(int selectedIndex, String item) {
            // As with the year wheel, the day list is not rebuilt until endSelect.
            month = selectedIndex + 1;
            notifyDateChanged();
        }
    };

    public WheelView.OnSelectListener dayScrollListener = new WheelView.OnSelectListener() {
        @Override
        public void endSelect(int selectedIndex, String item) {
            // Index 0 is day 1.
            day = selectedIndex + 1;
            notifyDateChanged();
        }

        @Override
        public void selecting(int selectedIndex, String item) {
            day = selectedIndex + 1;
            notifyDateChanged();
        }
    };

    public interface OnDateChangeListener {
        void onDateChanged(String date);
    }

}
