// Stand-in for the vertical calendar of huanghaibin's CalendarView library
// (com.haibin.calendarview.VerticalCalendarView): a scrolling list of months between the range's
// limits, each a title row and a row of 40dp for each week, Sunday first. A tap picks a day; with
// a range listener set, two taps pick a range. Days with a scheme show its colour and text.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class VerticalCalendarView extends FrameLayout {

    public final RecyclerView monthRecyclerView;
    private final LinearLayoutManager layoutManager;
    private final Calendar today;
    private Calendar min = new Calendar(1971, 1, 1);
    private Calendar max = new Calendar(2055, 12, 31);
    private Calendar selected;
    private Calendar rangeStart;
    private Calendar rangeEnd;
    private final Map<String, Calendar> schemes = new HashMap<>();
    private CalendarView.OnCalendarSelectListener selectListener;
    private CalendarView.OnCalendarRangeSelectListener rangeListener;
    private CalendarView.OnYearChangeListener yearChangeListener;
    private final float rowHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VerticalCalendarView(Context context) {
        this(context, null);
    }

    public VerticalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = today;
        rowHeight = 40 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        monthRecyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        monthRecyclerView.setLayoutManager(layoutManager);
        monthRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                MonthView view = new MonthView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                int months = min.getYear() * 12 + min.getMonth() - 1 + position;
                ((MonthView) holder.itemView).bind(months / 12, months % 12 + 1);
            }

            @Override
            public int getItemCount() {
                return Math.max(0, indexOf(max.getYear(), max.getMonth()) + 1);
            }
        });
        addView(monthRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int indexOf(int year, int month) {
        return (year - min.getYear()) * 12 + month - min.getMonth();
    }

    private Calendar withScheme(int year, int month, int day) {
        Calendar calendar = new Calendar(year, month, day);
        Calendar scheme = schemes.get(calendar.toString());
        if (scheme != null) {
            calendar.setSchemeColor(scheme.getSchemeColor());
            calendar.setSchemeText(scheme.getSchemeText());
        }
        return calendar;
    }

    private boolean inRange(Calendar calendar) {
        return calendar.compareTo(min) >= 0 && calendar.compareTo(max) <= 0;
    }

    public void setOnCalendarSelectListener(CalendarView.OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnCalendarRangeSelectListener(CalendarView.OnCalendarRangeSelectListener listener) {
        rangeListener = listener;
    }

    public void setOnYearChangeListener(CalendarView.OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public void setSchemeDate(Map<String, Calendar> schemeDate) {
        schemes.clear();
        if (schemeDate != null) {
            schemes.putAll(schemeDate);
        }
        monthRecyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        min = new Calendar(minYear, minMonth, minDay);
        max = new Calendar(maxYear, maxMonth, maxDay);
        monthRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /** Marks the range as chosen, without telling the listener. */
    public void setSelectCalendarRange(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        rangeStart = new Calendar(startYear, startMonth, startDay);
        rangeEnd = new Calendar(endYear, endMonth, endDay);
        monthRecyclerView.getAdapter().notifyDataSetChanged();
    }

    public void clearSelectRange() {
        rangeStart = null;
        rangeEnd = null;
        monthRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /** The day chosen last: today until one is picked. */
    public Calendar getSelectedCalendar() {
        return withScheme(selected.getYear(), selected.getMonth(), selected.getDay());
    }

    public void scrollToCurrent() {
        scrollToCalendar(today.getYear(), today.getMonth(), today.getDay());
    }

    /** Scrolls to the day's month; without a range listener the day is also picked. */
    public void scrollToCalendar(int year, int month, int day) {
        layoutManager.scrollToPositionWithOffset(Math.max(0, indexOf(year, month)), 0);
        if (rangeListener == null) {
            Calendar calendar = withScheme(year, month, day);
            if (inRange(calendar)) {
                selected = calendar;
                monthRecyclerView.getAdapter().notifyDataSetChanged();
                if (selectListener != null) {
                    selectListener.onCalendarSelect(calendar, false);
                }
            }
        }
    }

    /** There is no year grid here: the list goes to the year's first month. */
    public void showYearSelectLayout(int year) {
        layoutManager.scrollToPositionWithOffset(Math.max(0, indexOf(year, 1)), 0);
        if (yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
    }

    public void closeYearSelectLayout() {
    }

    private void onDayTapped(Calendar calendar) {
        if (rangeListener != null) {
            if (!inRange(calendar)) {
                rangeListener.onCalendarSelectOutOfRange(calendar);
            } else if (rangeStart == null || rangeEnd != null || calendar.compareTo(rangeStart) < 0) {
                rangeStart = calendar;
                rangeEnd = null;
                rangeListener.onCalendarRangeSelect(calendar, false);
            } else {
                rangeEnd = calendar;
                rangeListener.onCalendarRangeSelect(calendar, true);
            }
        } else if (!inRange(calendar)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(calendar);
            }
        } else {
            selected = calendar;
            if (selectListener != null) {
                selectListener.onCalendarSelect(calendar, true);
            }
        }
        monthRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private boolean isChosen(Calendar calendar) {
        if (rangeListener != null) {
            if (rangeStart == null) {
                return false;
            }
            if (rangeEnd == null) {
                return calendar.equals(rangeStart);
            }
            return calendar.compareTo(rangeStart) >= 0 && calendar.compareTo(rangeEnd) <= 0;
        }
        return calendar.equals(selected);
    }

    /** One month: its title and a row for each week. */
    private class MonthView extends View {
        private int year;
        private int month;

        MonthView(Context context) {
            super(context);
        }

        void bind(int year, int month) {
            this.year = year;
            this.month = month;
            requestLayout();
            invalidate();
        }

        private int firstWeekDay() {
            return new Calendar(year, month, 1).getWeek();
        }

        private int days() {
            return new java.util.GregorianCalendar(year, month - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        }

        private int weeks() {
            return (firstWeekDay() + days() + 6) / 7;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (rowHeight * (weeks() + 1)));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            paint.setColor(Color.DKGRAY);
            canvas.drawText(year + "-" + month, getWidth() / 2f, rowHeight * 0.65f, paint);
            int offset = firstWeekDay();
            for (int day = 1; day <= days(); day++) {
                int cell = offset + day - 1;
                float cx = (cell % 7 + 0.5f) * cellWidth;
                float top = rowHeight * (cell / 7 + 1);
                Calendar calendar = withScheme(year, month, day);
                if (isChosen(calendar)) {
                    paint.setColor(0x553F51B5);
                    canvas.drawCircle(cx, top + rowHeight / 2, rowHeight * 0.4f, paint);
                }
                if (calendar.hasScheme()) {
                    paint.setColor(calendar.getSchemeColor());
                    canvas.drawCircle(cx, top + rowHeight * 0.85f, rowHeight * 0.06f, paint);
                }
                paint.setColor(!inRange(calendar) ? Color.LTGRAY : calendar.isCurrentDay() ? Color.RED : Color.BLACK);
                canvas.drawText(String.valueOf(day), cx, top + rowHeight * 0.6f, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                int row = (int) (event.getY() / rowHeight) - 1;
                int column = (int) (event.getX() / (getWidth() / 7f));
                int day = row * 7 + column - firstWeekDay() + 1;
                if (row >= 0 && day >= 1 && day <= days()) {
                    onDayTapped(withScheme(year, month, day));
                }
                performClick();
            }
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
