// Stand-in for the range week view of huanghaibin's CalendarView library
// (com.haibin.calendarview.RangeWeekView), under the short names the app's subclasses use:
// p item height, q item width, r text baseline; paints b current-month text, c other-month text,
// h scheme, i selected, j scheme text, k selected text, l today's text; q() the hook run before
// drawing, y() a scheme day, z() a selected day (with its selected neighbours), A() the day's
// text, given (hasScheme, isSelected) as in the library; e() whether a day is within the range's
// limits, g() whether a day is held back. It draws one week, Sunday first, and lets two taps pick
// a range, as the library does.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public abstract class RangeWeekView extends View {

    protected final Paint b = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint c = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint h = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint i = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint j = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint k = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint l = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int p;
    protected int q;
    protected float r;

    /** The Sunday that opens the week shown. */
    private java.util.GregorianCalendar weekStart;
    private int month;
    private Calendar min = new Calendar(1971, 1, 1);
    private Calendar max = new Calendar(2055, 12, 31);
    private Calendar rangeStart;
    private Calendar rangeEnd;
    private final Map<String, Calendar> schemes = new HashMap<>();
    private CalendarView.OnCalendarRangeSelectListener rangeListener;

    public RangeWeekView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        float textSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        for (Paint paint : new Paint[]{b, c, j, k, l}) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(textSize);
        }
        b.setColor(Color.BLACK);
        c.setColor(Color.LTGRAY);
        j.setColor(Color.BLACK);
        k.setColor(Color.WHITE);
        l.setColor(Color.RED);
        h.setColor(0xFF3F51B5);
        h.setStrokeWidth(2 * density);
        i.setColor(0xFF3F51B5);
        i.setStyle(Paint.Style.FILL);
        p = (int) (56 * density);
        java.util.Calendar now = java.util.Calendar.getInstance();
        setup(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /** Shows the week holding the day; days of other months are drawn as such. */
    public void setup(int year, int month, int day) {
        this.month = month;
        weekStart = new java.util.GregorianCalendar(year, month - 1, day);
        weekStart.add(java.util.Calendar.DAY_OF_MONTH, -new Calendar(year, month, day).getWeek());
        invalidate();
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        min = new Calendar(minYear, minMonth, minDay);
        max = new Calendar(maxYear, maxMonth, maxDay);
        invalidate();
    }

    public void setSelectCalendarRange(Calendar start, Calendar end) {
        rangeStart = start;
        rangeEnd = end;
        invalidate();
    }

    public void setSchemeDate(Map<String, Calendar> schemeDate) {
        schemes.clear();
        if (schemeDate != null) {
            schemes.putAll(schemeDate);
        }
        invalidate();
    }

    public void setOnCalendarRangeSelectListener(CalendarView.OnCalendarRangeSelectListener listener) {
        rangeListener = listener;
    }

    /** The hook run before each drawing, once the item sizes are known. */
    public void q() {
    }

    public abstract void y(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    public abstract boolean z(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isPre, boolean isNext);

    public abstract void A(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    /** Whether the day lies within the range's limits. */
    protected boolean e(Calendar calendar) {
        return calendar.compareTo(min) >= 0 && calendar.compareTo(max) <= 0;
    }

    /** Whether the day is held back from picking: none is here, there being no interceptor. */
    protected boolean g(Calendar calendar) {
        return false;
    }

    private Calendar dayAt(int index) {
        java.util.GregorianCalendar date = (java.util.GregorianCalendar) weekStart.clone();
        date.add(java.util.Calendar.DAY_OF_MONTH, index);
        Calendar calendar = new Calendar(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1,
                date.get(java.util.Calendar.DAY_OF_MONTH));
        calendar.setCurrentMonth(calendar.getMonth() == month);
        Calendar scheme = schemes.get(calendar.toString());
        if (scheme != null) {
            calendar.setSchemeColor(scheme.getSchemeColor());
            calendar.setSchemeText(scheme.getSchemeText());
        }
        return calendar;
    }

    private boolean isSelected(Calendar calendar) {
        if (rangeStart == null) {
            return false;
        }
        if (rangeEnd == null) {
            return calendar.equals(rangeStart);
        }
        return calendar.compareTo(rangeStart) >= 0 && calendar.compareTo(rangeEnd) <= 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), p);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        q = getWidth() / 7;
        Paint.FontMetrics metrics = b.getFontMetrics();
        r = p / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        q();
        for (int index = 0; index < 7; index++) {
            Calendar calendar = dayAt(index);
            int x = index * q;
            boolean selected = isSelected(calendar);
            boolean hasScheme = calendar.hasScheme();
            if (selected) {
                boolean isPre = isSelected(dayAt(index - 1)) && rangeEnd != null;
                boolean isNext = isSelected(dayAt(index + 1)) && rangeEnd != null;
                if (z(canvas, calendar, x, hasScheme, isPre, isNext) && hasScheme) {
                    h.setColor(calendar.getSchemeColor() != 0 ? calendar.getSchemeColor() : h.getColor());
                    y(canvas, calendar, x, true);
                }
            } else if (hasScheme) {
                h.setColor(calendar.getSchemeColor() != 0 ? calendar.getSchemeColor() : h.getColor());
                y(canvas, calendar, x, true);
            }
            A(canvas, calendar, x, hasScheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && q > 0) {
            onDayTapped(dayAt(Math.min(6, (int) (event.getX() / q))));
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void onDayTapped(Calendar calendar) {
        if (!e(calendar) || g(calendar)) {
            if (rangeListener != null) {
                rangeListener.onCalendarSelectOutOfRange(calendar);
            }
            return;
        }
        boolean isEnd = rangeStart != null && rangeEnd == null && calendar.compareTo(rangeStart) >= 0;
        if (isEnd) {
            rangeEnd = calendar;
        } else {
            rangeStart = calendar;
            rangeEnd = null;
        }
        invalidate();
        if (rangeListener != null) {
            rangeListener.onCalendarRangeSelect(calendar, isEnd);
        }
    }
}
