package app.shared;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;

import lecho.lib.hellocharts.model.Viewport;

/**
 * Animates a chart's viewport from a start rectangle to a target rectangle over 300 ms. A 0-to-1
 * ValueAnimator drives the motion; each frame, the four edges are interpolated linearly and the
 * result is pushed to the chart. When the animation ends, the exact target is applied and the
 * listener is told it has finished. This class registers itself as both lifecycle and update
 * listener, so one instance serves one chart.
 */
@SuppressLint("NewApi")
public class ViewportAnimator
        implements ChartViewportAnimator, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    public final ChartView chartView;

    public ValueAnimator animator;

    /**
     * The three viewports are allocated once and overwritten in place, so no objects are created
     * per frame.
     */
    public Viewport startViewport = new Viewport();
    public Viewport targetViewport = new Viewport();
    public Viewport currentViewport = new Viewport();

    /**
     * A do-nothing default lets the callbacks call the listener without null checks.
     */
    public ChartAnimationListener animationListener = new DummyAnimationListener();

    public ViewportAnimator(ChartView chartView) {
        this.chartView = chartView;

        animator = ValueAnimator.ofFloat(0, 1);
        animator.addListener(this);
        animator.addUpdateListener(this);

        animator.setDuration(300);
    }

    @Override
    public void cancelAnimation() {
        animator.cancel();
    }

    @Override
    public void setAnimationListener(ChartAnimationListener animationListener) {
        // A null listener is replaced by a dummy, keeping the field non-null.
        if (null == animationListener) {
            this.animationListener = new DummyAnimationListener();
        } else {
            this.animationListener = animationListener;
        }
    }

    @Override
    public void animateTo(Viewport newStart, Viewport newTarget) {
        // The edges are copied into this object's own viewports, so the caller may reuse the
        // arguments afterwards.
        startViewport.set(newStart);
        targetViewport.set(newTarget);

        animator.setDuration(300);
        // Starting while an animation is running restarts it from the newly copied start viewport.
        animator.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animationListener.onAnimationStarted();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The exact target is set at the end, so the final viewport does not depend on the last
        // interpolated frame. Android also calls onAnimationEnd after cancel(), so cancelling
        // jumps straight to the target.
        chartView.setCurrentViewport(targetViewport);
        animationListener.onAnimationFinished();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = animation.getAnimatedFraction();
        // Each edge moves linearly; with left going from 0 to 100 at fraction 0.25, the new left
        // is 25.
        float newLeft = (targetViewport.left - startViewport.left) * scale + startViewport.left;
        float newTop = (targetViewport.top - startViewport.top) * scale + startViewport.top;
        float newRight = (targetViewport.right - startViewport.right) * scale + startViewport.right;
        float newBottom = (targetViewport.bottom - startViewport.bottom) * scale + startViewport.bottom;
        currentViewport.set(newLeft, newTop, newRight, newBottom);
        chartView.setCurrentViewport(currentViewport);
    }

}
