/*
 * Animates a month view's selection marker sliding from one day cell to another. prepare records
 * the target item and the pixel start and end points of the move. startAnimation runs a 240 ms
 * overshooting 0-to-1 animator that invalidates the view on every frame. draw, given a canvas,
 * interpolates the position and asks the view to paint the item there. When the animation ends,
 * the view's C field is cleared.
 */
package app.shared;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.animation.OvershootInterpolator;

import com.haibin.calendarview.BaseMonthView;
import com.haibin.calendarview.MonthView;

public class SelectAnimator extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    public ValueAnimator animator;
    public MonthView calendarView;
    public CalendarItem selectedItem;
    public int startX = 0;
    public int endX = 0;
    public int startY = 0;
    public int endY = 0;

    public boolean isRunning() {
        return animator != null && animator.isStarted();
    }

    public void animateTo(MonthView calendarView, int fromIndex, int toIndex) {
        prepare(calendarView, fromIndex, toIndex);
        startAnimation();
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator.removeUpdateListener(this);
            animator.removeListener(this);
        }

        animator = null;
    }

    public void draw(MonthView calendarView, Canvas canvas) {
        // Before the start and after the animator ends nothing is drawn, because isStarted is
        // false then.
        if (!isRunning()) {
            return;
        }
        float fraction = ((Float) animator.getAnimatedValue()).floatValue();

        // With startX 0, endX 100 and fraction 0.5 the marker sits at 50. The overshoot
        // interpolator pushes the fraction past 1 near the end, so the marker briefly passes its
        // target.
        int currentX = (int) (startX + (endX - startX) * fraction);
        int currentY = (int) (startY + (endY - startY) * fraction);

        calendarView.v(canvas, selectedItem, currentX, currentY, true);

    }

    public void prepare(MonthView calendarView, int fromIndex, int toIndex) {
        this.calendarView = calendarView;

        this.selectedItem = calendarView.o.get(toIndex);

        int[] startPos = findPosition(calendarView, calendarView.o.get(fromIndex));
        int[] endPos = findPosition(calendarView, selectedItem);

        // x is the column times q plus a.f(); y is the row times p.
        startX = startPos[1] * calendarView.q + calendarView.a.f();
        startY = startPos[0] * calendarView.p;

        endX = endPos[1] * calendarView.q + calendarView.a.f();
        endY = endPos[0] * calendarView.p;
    }

    public static int[] findPosition(BaseMonthView calendarView, CalendarItem calendarItem) {
        // Walks the grid row by row, seven cells per row for z rows, matching by identity. Index 9
        // lands at row 1, column 2. An item not found before the list or the grid runs out yields
        // {-1, -1}.
        int[] result = new int[]{-1, -1};

        int index = 0;
        for (int i = 0; i < calendarView.z; i++) {
            for (int j = 0; j < 7; j++) {
                if (index >= calendarView.o.size()) {
                    return result;
                }
                if ((calendarView.o.get(index)) == calendarItem) {
                    result[0] = i;
                    result[1] = j;
                    return result;
                }
                index++;
            }
        }

        return result;
    }

    public void startAnimation() {
        // Cancels any earlier run first, so only one animator and one set of listener
        // registrations exist.
        cancelAnimation();

        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(240);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (calendarView != null) {
            calendarView.invalidate();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (calendarView != null) {
            calendarView.C = null;
        }
    }
}
