// Stand-in for ldoublem's RingProgress library (com.ldoublem.ringPregressLibrary.RingProgress): a
// small view that draws each ring as an arc over its background track, the outermost first, and
// grows the arcs to their progress over the given duration.
package com.ldoublem.ringPregressLibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RingProgress extends View {

    private final List<Ring> rings = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float sweepAngle = 360;
    private boolean drawBg = true;
    private int bgColor = Color.LTGRAY;
    private boolean corner;
    private float fraction = 1f;
    private OnSelectRing onSelectRing;

    public RingProgress(Context context) {
        this(context, null);
    }

    public RingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setDrawBg(boolean drawBg, int bgColor) {
        this.drawBg = drawBg;
        this.bgColor = bgColor;
        invalidate();
    }

    public void setCorner(boolean corner) {
        this.corner = corner;
        invalidate();
    }

    public void setOnSelectRing(OnSelectRing onSelectRing) {
        this.onSelectRing = onSelectRing;
    }

    public void setData(List<Ring> data, int duration) {
        rings.clear();
        if (data != null) {
            rings.addAll(data);
        }
        if (duration > 0) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
            animator.addUpdateListener(a -> {
                fraction = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            fraction = 1f;
            invalidate();
        }
    }

    private float strokeWidth() {
        float size = Math.min(getWidth(), getHeight());
        return Math.max(1f, size / (2f * Math.max(rings.size(), 1) + 6f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = strokeWidth();
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(corner ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        float start = 90 + (360 - sweepAngle) / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - stroke;
        for (Ring ring : rings) {
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            if (drawBg) {
                paint.setColor(bgColor);
                canvas.drawArc(oval, start, sweepAngle, false, paint);
            }
            // This stub paints each arc in the ring's end colour alone and never reads startColor;
            // the library shades each ring from its start colour to its end colour.
            paint.setColor(ring.endColor);
            canvas.drawArc(oval, start, sweepAngle * Math.max(0, Math.min(100, ring.progress)) / 100f * fraction, false, paint);
            radius -= stroke * 1.5f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && onSelectRing != null && !rings.isEmpty()) {
            float dx = event.getX() - getWidth() / 2f;
            float dy = event.getY() - getHeight() / 2f;
            float distance = (float) Math.sqrt(dx * dx + dy * dy);
            float stroke = strokeWidth();
            int index = (int) ((Math.min(getWidth(), getHeight()) / 2f - stroke / 2 - distance) / (stroke * 1.5f));
            if (index >= 0 && index < rings.size()) {
                onSelectRing.Selected(index);
            }
        }
        return super.onTouchEvent(event);
    }
}
