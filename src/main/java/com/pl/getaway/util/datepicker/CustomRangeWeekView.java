/*
 * Draws a single week row of a range calendar the same way as the month view: a text paint for
 * each day, a stroked circle, and a filled band linking adjacent range days. All vertical
 * positions come from p and r alone, with no row offset. q() sets circleRadius, which the circle
 * and band drawing then share.
 */
package com.pl.getaway.util.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.RangeWeekView;

import com.haibin.calendarview.Calendar;

public class CustomRangeWeekView extends RangeWeekView {
    public CustomRangeWeekView(Context context) {
        super(context);
    }

    @Override
    public void A(Canvas canvas, Calendar calendar, int x, boolean isSelected, boolean isInRange) {
        // The baseline is r alone because this method receives no y offset, unlike the month
        // version.
        float baselineY = this.r;
        int cx = x + q / 2;
        boolean isInMonth = e(calendar);
        boolean isEnable = !g(calendar);
        // The isInRange parameter takes precedence and forces paint k. Otherwise the local
        // isInMonth, which holds e(calendar), picks l for the current day, j or b for an enabled
        // day of the current month, and c for the rest.
        if (isInRange) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    baselineY,
                    k);
        } else if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    baselineY,
                    calendar.isCurrentDay() ? l :
                            calendar.isCurrentMonth() && isInMonth && isEnable ?
                                    j : c);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    baselineY,
                    calendar.isCurrentDay() ? l :
                            (calendar.isCurrentMonth() && isInMonth && isEnable) ?
                                    b : c);
        }
    }

    public int circleRadius;

    @Override
    public void q() {
        // The radius floors before doubling, so q=90 and p=120 give 90/5*2 = 36.
        circleRadius = Math.min(q, p) / 5 * 2;
        h.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void y(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + q / 2;
        // The vertical centre is half of p with no row offset, so the circle and band sit mid-row.
        int cy = p / 2;
        canvas.drawCircle(cx, cy, circleRadius, this.h);
    }

    @Override
    public boolean z(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isPre, boolean isNext) {
        int cx = x + q / 2;
        int cy = p / 2;

        // The band shape works as in the month view: a full rectangle when both neighbours are in
        // range, a half rectangle on the linked side plus the circle when only one is, and the
        // circle alone at an isolated day.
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
