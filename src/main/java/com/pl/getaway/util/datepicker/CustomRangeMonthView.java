/*
 * Draws the month grid of a range calendar: the text paint for each day, a stroked circle, and a
 * filled band that joins neighbouring days of a selected range. r() computes circleRadius once,
 * and both the circle and the band drawing use it.
 */
package com.pl.getaway.util.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.RangeMonthView;

import com.haibin.calendarview.Calendar;

public class CustomRangeMonthView extends RangeMonthView {
    public CustomRangeMonthView(Context context) {
        super(context);
    }

    @Override
    public void A(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        float baselineY = r + y;
        int cx = x + q / 2;
        boolean isInRange = e(calendar);
        boolean isEnable = !g(calendar);
        // Paint choice: a selected day always uses k. Otherwise the current day uses l, an enabled
        // in-range day of the current month uses j with a scheme or b without one, and every other
        // day uses c.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    baselineY,
                    k);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    baselineY,
                    calendar.isCurrentDay() ? l :
                            calendar.isCurrentMonth() && isInRange && isEnable ?
                                    j : c);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    baselineY,
                    calendar.isCurrentDay() ? l :
                            (calendar.isCurrentMonth() && isInRange && isEnable) ?
                                    b : c);
        }
    }

    public int circleRadius;

    @Override
    public void r() {
        // Integer division floors before doubling, so q=100 and p=80 give 80/5*2 = 32.
        circleRadius = Math.min(q, p) / 5 * 2;
        h.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void y(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + q / 2, y + p / 2, circleRadius, h);
    }

    @Override
    public boolean z(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isPre, boolean isNext) {
        int cx = x + q / 2;
        int cy = y + p / 2;
        // isPre and isNext choose the band shape. Both true draws a full-width rectangle. Only
        // isPre draws the left half plus the circle, and only isNext draws the right half plus the
        // circle. With neither, only the circle is drawn, which rounds the ends of a range.
        if (isPre) {
            if (isNext) {
                canvas.drawRect(x, cy - circleRadius, x + q, cy + circleRadius, this.i);
            } else {
                canvas.drawRect(x, cy - circleRadius, cx, cy + circleRadius, this.i);
                canvas.drawCircle(cx, cy, circleRadius, this.i);
            }
        } else {
            if (isNext) {
                canvas.drawRect(cx, cy - circleRadius, x + q, cy + circleRadius, this.i);
            }
            canvas.drawCircle(cx, cy, circleRadius, this.i);
        }
        return false;
    }
}
