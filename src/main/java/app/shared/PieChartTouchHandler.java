/*
 * Makes a pie chart rotatable by touch. A drag turns the chart directly. A fling starts a scroller
 * whose Y position computeScroll applies as the rotation. The base handler still runs first, with
 * its gesture and scale detectors replaced and zoom off. isFlingEnabled switches all of this
 * rotation handling on or off.
 */
package app.shared;

import android.content.Context;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.core.widget.ScrollerCompat;

import lecho.lib.hellocharts.view.PieChartView;

public class PieChartTouchHandler extends lecho.lib.hellocharts.gesture.ChartTouchHandler {
    public PieChartView pieChart;
    public boolean isFlingEnabled = true;
    /**
     * Holds the running fling; its Y axis carries the chart rotation and its X axis stays at 0.
     */
    public ScrollerCompat scroller;

    public PieChartTouchHandler(Context context, PieChartView chart) {
        super(context, chart);
        pieChart = chart;
        scroller = ScrollerCompat.create(context);
        // override gesture detector, so we can use our custom onScroll and onFling
        gestureDetector = new GestureDetector(context, new RotationGestureListener());
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        isZoomEnabled = false;
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        // Base handling runs first; the rotation detector's result is ORed in, so either one can
        // ask for a redraw.
        boolean needsInvalidate = super.handleTouchEvent(event);

        if (isFlingEnabled) {
            // rotation because of touch
            boolean rotationEvent = gestureDetector.onTouchEvent(event);
            needsInvalidate = needsInvalidate || rotationEvent;
        }
        return needsInvalidate;
    }

    /**
     * Advances a running fling by rotating the chart; always returns false.
     */
    @Override
    public boolean computeScroll() {
        if (!isFlingEnabled) return false;

        if (scroller.computeScrollOffset()) {
            pieChart.setChartRotation(scroller.getCurrY(), false);
            return false;
        }
        return false;
    }

    public void setFlingEnabled(boolean isFlingEnabled) {
        this.isFlingEnabled = isFlingEnabled;
    }

    public class RotationGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector go on to report scroll and fling; aborting
            // stops any spin still running when the finger lands.
            if (isFlingEnabled) {
                scroller.abortAnimation();
                return true;
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (isFlingEnabled) {
                float touchX = e2.getX();
                float touchY = e2.getY();

                RectF circleOval = pieChart.getCircleOval();
                float circleOvalCenterX = circleOval.centerX();
                float circleOvalCenterY = circleOval.centerY();

                // Scroll distances are old minus new position, the reverse of the motion, so the
                // result is subtracted. E.g. a finger right of centre moving down 50 px gives
                // distanceY -50 and velocity -50. Then (int) -50 / 4 is -12, so the rotation grows
                // by 12, matching a downward fling.
                float velocity = angularVelocity(distanceX, distanceY, touchX - circleOvalCenterX, touchY - circleOvalCenterY);
                pieChart.setChartRotation(pieChart.getChartRotation() - (int) velocity / 4, false);
                return true;
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (isFlingEnabled) {
                float touchX = e2.getX();
                float touchY = e2.getY();

                RectF circleOval = pieChart.getCircleOval();
                float circleOvalCenterX = circleOval.centerX();
                float circleOvalCenterY = circleOval.centerY();

                float velocity = angularVelocity(velocityX, velocityY, touchX - circleOvalCenterX, touchY - circleOvalCenterY);
                // Cancels any earlier fling, then starts from the current rotation at a quarter of
                // the angular speed with no bounds on Y.
                scroller.abortAnimation();
                scroller.fling(0, pieChart.getChartRotation(), 0, (int) velocity / 4, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                return true;
            }
            return false;
        }

        // speed of the movement, signed by its turning direction around the chart centre
        public final float angularVelocity(float vx, float vy, float dx, float dy) {
            // E.g. dx 100, dy 0, vx 0, vy 50: the magnitude is 50 and -0*0 + 100*50 is positive,
            // so the result is +50.
            return (float) Math.sqrt(vx * vx + vy * vy) * Math.signum(-dy * vx + dx * vy);
        }
    }

    /**
     * Simple listener that overrides onScale method only.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinch does nothing; zoom is also turned off in the constructor.
            return false;
        }
    }
}
