/*
 * Draws a ring and progress arc, with a round pointer at the arc's end, all placed from progress
 * and max. onTouchEvent only acts on gestures that begin on the pointer. Moving beyond a small
 * threshold starts tracking, and each move maps the finger's angle to a progress value.
 * setProgressInternal clamps that value and notifies the change listener. A touch that ends
 * without tracking counts as a pointer click. The play or pause mark depends only on isPlaying;
 * this view never changes isPlaying itself.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.shared.DensityUtil;

/**
 * A seek bar drawn as a ring: progress runs clockwise from the top, and the pointer at its end can
 * be dragged round or tapped. While playing, the pointer shows a pause mark, else a play mark.
 */
public class CircleSeekBar extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * Also sets the layout and the touch rules: the ring is inset by it so the pointer fits inside
     * the view, taps count within 1.5 times it, and a drag starts after half of it.
     */
    private final float pointerRadius;
    /**
     * Kept at 1 or more by setMax, so the divisions by max in drawing and in progressAt never
     * divide by zero.
     */
    private int max = 100;
    private int progress;
    private boolean isPlaying;
    /**
     * True from the move that passes the drag threshold until the gesture ends; while set, moves
     * change progress.
     */
    private boolean tracking;
    /**
     * Whether the current gesture began on the pointer; a tap is reported on release only if so.
     */
    private boolean downOnPointer;
    private float downX, downY;
    private OnSeekBarChangeListener onSeekBarChangeListener;
    private OnPointerClickListener onPointerClickListener;

    public interface OnSeekBarChangeListener {
        void onProgressChanged(CircleSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CircleSeekBar seekBar);

        void onStopTrackingTouch(CircleSeekBar seekBar);
    }

    public interface OnPointerClickListener {
        void onPointerClick(CircleSeekBar seekBar);
    }

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = DensityUtil.dpToPx(4);
        pointerRadius = DensityUtil.dpToPx(12);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(stroke);
        circlePaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF2196F3);
        pointerPaint.setColor(0xFF2196F3);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(DensityUtil.dpToPx(2));
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Example: setMax(0) gives max 1. A progress above the new max is cut down without
        // notifying the change listener.
        this.max = Math.max(1, max);
        if (progress > this.max) {
            progress = this.max;
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgressInternal(progress, false);
    }

    private void setProgressInternal(int progress, boolean fromUser) {
        int value = Math.max(0, Math.min(max, progress));
        // An unchanged value returns before invalidating or notifying, so a drag within one step
        // does not repeat onProgressChanged.
        if (value == this.progress) {
            return;
        }
        this.progress = value;
        invalidate();
        if (onSeekBarChangeListener != null) {
            // fromUser is true only for changes from dragging; setProgress passes false.
            onSeekBarChangeListener.onProgressChanged(this, value, fromUser);
        }
    }

    public int getCircleColor() {
        return circlePaint.getColor();
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public int getCircleProgressColor() {
        return progressPaint.getColor();
    }

    public void setCircleProgressColor(int color) {
        progressPaint.setColor(color);
        // The pointer shares the progress color, so they stay matched; setCircleColor changes only
        // the track.
        pointerPaint.setColor(color);
        invalidate();
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
        invalidate();
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.onSeekBarChangeListener = listener;
    }

    public void setOnPointerClickListener(OnPointerClickListener listener) {
        this.onPointerClickListener = listener;
    }

    private float radius() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the smaller content side minus the pointer radius. Example: 300 by 400 px content
        // with a 36 px pointer radius gives 150 - 36 = 114 px. It is floored at 0 for tiny views.
        return Math.max(0, Math.min(w, h) / 2 - pointerRadius);
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private double pointerAngle() {
        // Measured from the positive x axis, with y growing downward, so a larger angle moves
        // clockwise. Progress 0 gives -90 degrees (top), and progress 25 of 100 gives 0 degrees
        // (three o'clock).
        return Math.toRadians(360.0 * progress / max - 90);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        float cx = centerX();
        float cy = centerY();
        arcRect.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawCircle(cx, cy, r, circlePaint);
        canvas.drawArc(arcRect, -90, 360f * progress / max, false, progressPaint);
        float px = (float) (cx + r * Math.cos(pointerAngle()));
        float py = (float) (cy + r * Math.sin(pointerAngle()));
        canvas.drawCircle(px, py, pointerRadius, pointerPaint);
        // m is a third of the pointer radius. Pause draws two vertical bars m apart, each 2m tall.
        // Play draws a triangle from (px - m/2, py - m) to (px + m, py) to (px - m/2, py + m) and
        // back, pointing right.
        float m = pointerRadius / 3;
        if (isPlaying) {
            canvas.drawLine(px - m / 2, py - m, px - m / 2, py + m, markPaint);
            canvas.drawLine(px + m / 2, py - m, px + m / 2, py + m, markPaint);
        } else {
            canvas.drawLine(px - m / 2, py - m, px + m, py, markPaint);
            canvas.drawLine(px + m, py, px - m / 2, py + m, markPaint);
            canvas.drawLine(px - m / 2, py + m, px - m / 2, py - m, markPaint);
        }
    }

    private boolean isOnPointer(float x, float y) {
        float r = radius();
        float px = (float) (centerX() + r * Math.cos(pointerAngle()));
        float py = (float) (centerY() + r * Math.sin(pointerAngle()));
        // Example: with a 36 px pointer radius, a touch counts as on the pointer within 54 px of
        // its centre.
        return Math.hypot(x - px, y - py) <= pointerRadius * 1.5f;
    }

    private int progressAt(float x, float y) {
        // atan2 gives the screen angle clockwise from three o'clock; adding 90 makes the top 0.
        // Example with max 100: directly left of centre gives 180 + 90 = 270, so progress 75. Up
        // and to the left gives -135 + 90 = -45, plus 360 gives 315, so 87.5 rounds to 88.
        double angle = Math.toDegrees(Math.atan2(y - centerY(), x - centerX())) + 90;
        if (angle < 0) {
            angle += 360;
        }
        return (int) Math.round(angle / 360.0 * max);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false lets the touch go to views below, so a disabled bar neither drags
            // nor clicks.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                downOnPointer = isOnPointer(x, y);
                // Only a touch on the pointer drags it; a touch elsewhere on the ring is ignored.
                return downOnPointer;
            case MotionEvent.ACTION_MOVE:
                // Movement within half the pointer radius of the down point still counts as a tap.
                // Past it, tracking starts and the parent is told not to intercept, so a scrolling
                // container does not take over the drag.
                if (!tracking && Math.hypot(x - downX, y - downY) > pointerRadius / 2) {
                    tracking = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (onSeekBarChangeListener != null) {
                        onSeekBarChangeListener.onStartTrackingTouch(this);
                    }
                }
                if (tracking) {
                    // Progress jumps to the finger's angle rather than moving by the drag
                    // distance, so the pointer follows the finger round the ring.
                    setProgressInternal(progressAt(x, y), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    if (onSeekBarChangeListener != null) {
                        onSeekBarChangeListener.onStopTrackingTouch(this);
                    }
                } else if (downOnPointer && event.getAction() == MotionEvent.ACTION_UP) {
                    if (onPointerClickListener != null) {
                        onPointerClickListener.onPointerClick(this);
                    }
                    performClick();
                }
                // Cleared for every up or cancel, so the next gesture starts fresh.
                downOnPointer = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
