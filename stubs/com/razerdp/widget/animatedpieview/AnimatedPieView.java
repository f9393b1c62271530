// Stand-in for razerdp's AnimatedPieView library (com.razerdp.widget.animatedpieview.AnimatedPieView):
// draws the configured slices as arcs (a ring in stroke mode), sweeping them in on start; a touch
// selects a slice, shown lighter, and tells the config's listener.
package com.razerdp.widget.animatedpieview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.razerdp.widget.animatedpieview.data.IPieInfo;

import java.util.List;

public class AnimatedPieView extends View {

    private AnimatedPieViewConfig config = new AnimatedPieViewConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float fraction = 1f;
    private IPieInfo selected;

    public AnimatedPieView(Context context) {
        this(context, null);
    }

    public AnimatedPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedPieView applyConfig(AnimatedPieViewConfig config) {
        this.config = config == null ? new AnimatedPieViewConfig() : config;
        selected = null;
        return this;
    }

    public AnimatedPieViewConfig getConfig() {
        return config;
    }

    /**
     * The sweep runs with the animator's default interpolator, because the config keeps no
     * interpolator, unlike the library.
     */
    public void start() {
        if (config.animatePie && config.duration > 0) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(config.duration);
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

    /** Selects the slice (or none, for null), as a touch on it would. */
    public void setSelected(IPieInfo info, boolean notify) {
        selected = info;
        invalidate();
        if (notify && info != null && config.selectListener != null) {
            config.selectListener.onSelectPie(info, config.datas.indexOf(info), true);
        }
    }

    private double total() {
        double total = 0;
        for (IPieInfo info : config.datas) {
            total += Math.max(0, info.getValue());
        }
        return total;
    }

    private void layoutOval() {
        float stroke = config.strokeMode ? config.strokeWidth : 0;
        float max = Math.min(getWidth(), getHeight()) / 2f - stroke / 2 - config.floatUpDistance;
        float radius = config.pieRadius > 0 ? Math.min(config.pieRadius, max) : max * config.pieRadiusRatio;
        oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double total = total();
        if (total <= 0) {
            return;
        }
        layoutOval();
        paint.setStyle(config.strokeMode ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(config.strokeWidth);
        float angle = config.startAngle;
        float sweepTotal = 360 * fraction;
        List<IPieInfo> datas = config.datas;
        for (IPieInfo info : datas) {
            float sweep = (float) (Math.max(0, info.getValue()) / total * sweepTotal);
            paint.setColor(info.getColor());
            // Selecting a slice only dims the other slices to focusAlpha. The selected slice does
            // not float out or grow as it does in the library.
            if (selected != null && selected != info) {
                paint.setAlpha(config.focusAlpha);
            }
            canvas.drawArc(oval, angle + config.splitAngle / 2, Math.max(0, sweep - config.splitAngle), !config.strokeMode, paint);
            // Text sits just outside the arc at the slice's middle angle, with no guide line or
            // guide point, unlike the library.
            if (config.drawText && info.getDesc() != null && sweep > 0) {
                double middle = Math.toRadians(angle + sweep / 2);
                float r = oval.width() / 2 + config.strokeWidth;
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(config.textSize);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(info.getDesc(), (float) (oval.centerX() + Math.cos(middle) * r), (float) (oval.centerY() + Math.sin(middle) * r), paint);
                paint.setStyle(config.strokeMode ? Paint.Style.STROKE : Paint.Style.FILL);
            }
            angle += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!config.canTouch) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            double total = total();
            if (total > 0) {
                double touch = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
                double angle = ((touch - config.startAngle) % 360 + 360) % 360;
                double at = 0;
                for (int i = 0; i < config.datas.size(); i++) {
                    IPieInfo info = config.datas.get(i);
                    at += Math.max(0, info.getValue()) / total * 360;
                    if (angle <= at) {
                        boolean up = selected != info;
                        selected = up ? info : null;
                        invalidate();
                        if (config.selectListener != null) {
                            config.selectListener.onSelectPie(info, i, up);
                        }
                        break;
                    }
                }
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
