/*
 * Draws a single stroked curve that rises from the bottom corners of the padded area to a peak
 * over the current slot, out of totalPosition equal slots. The paint and path are built lazily in
 * onDraw and cached. Each setter clears whichever of them depends on the changed value and posts a
 * redraw so it is rebuilt. The path uses the measured size, so it is first built on the first draw
 * after measurement.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.pl.getaway.R;

import app.shared.DensityUtil;

public class IncludeVerticalIndicator extends View {

    public Paint paint;
    public Path path;
    public int lineWidth;
    public int color;
    public int currentPosition;
    public int totalPosition;

    public IncludeVerticalIndicator(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public IncludeVerticalIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public IncludeVerticalIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Built only when paint is null, so color and lineWidth are read once; setColor and setWidth
     * clear it to pick up new values.
     */
    public final void initPaint() {
        if (paint == null) {
            paint = new Paint();
            paint .setAntiAlias(true);
            paint.setColor(color);
            paint.setStrokeWidth(lineWidth);
            paint.setStyle(Paint.Style.STROKE);
        }
    }

    public final void initPath() {
        if (path == null) {
            float sx = getPaddingLeft();
            float sy = getMeasuredHeight() - getPaddingBottom();
            float ex = getMeasuredWidth() - getPaddingRight();
            float ey = getMeasuredHeight() - getPaddingBottom();

            float cx1;
            // With no slots, the peak is placed at the measured width minus half the right padding
            // plus half the left padding, using integer halves, which avoids dividing by zero.
            // With no padding that is the right edge.
            if (totalPosition == 0) {
                cx1 = (getMeasuredWidth() - getPaddingRight()/2 + getPaddingLeft()/2);
            } else {
                // Centre of the 1-based currentPosition slot: with width 300, no padding,
                // totalPosition 3 and currentPosition 2, this gives 300 * 1.5 / 3 = 150, the
                // middle.
                cx1 = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) * (currentPosition - 0.5f) / totalPosition + getPaddingLeft();
            }

            float cy1 = getPaddingTop();
            float cx2 = cx1;
            float cy2 = cy1;

            // Two cubic curves rising from the bottom-left to a peak at the current position and back down
            path = new Path();
            path.moveTo(sx, sy);
            path.cubicTo(sx, cy1, cx1, sy, cx2, cy2);
            path.cubicTo(cx2, sy, ex, cy1, ex, ey);
        }
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IncludeVerticalIndicator);
        // Reads indices 0 and 1 of the styleable array; the width defaults to 1dp in pixels.
        color = typedArray.getColor(0, 0xc0ffffff);
        lineWidth = typedArray.getDimensionPixelSize(1, (int) DensityUtil.dp2px(1));
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initPaint();
        initPath();
        canvas.drawPath(path, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setColor(int color) {
        this.color = color;
        paint = null;
        path = null;
        postInvalidate();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        // Only the path depends on position, so the paint is kept.
        path = null;
        postInvalidate();
    }

    public void setTotalPosition(int totalPosition) {
        this.totalPosition = totalPosition;
        path = null;
        postInvalidate();

    }

    public void setWidth(int width) {
        this.lineWidth = width;
        paint = null;
        path = null;
        postInvalidate();

    }
}
