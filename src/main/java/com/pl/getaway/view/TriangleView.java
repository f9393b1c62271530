/*
 * Draws an equilateral triangle as wide as the view and centred vertically, a smaller inset
 * triangle inside it, and a translucent shadow triangle. Each shadow corner slides from an inner
 * corner toward the matching outer corner as progress1, progress2 or progress3 grows. updatePaths
 * rebuilds all three paths from the view size and the progress fields, and it runs on each size
 * change and in each progress setter; onDraw only fills them. Colors depend on mode, read once
 * from attributes, and on darkMode, and the Anim setters tween one progress over 300 ms.
 */
package com.pl.getaway.view;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.pl.getaway.R;

public class TriangleView extends View {
    public Path outerPath = new Path();
    public Paint fillPaint = new Paint();
    public Paint strokePaint = new Paint();
    public Path trianglePath = new Path();
    public Path shadowPath = new Path();
    public int outerColor;
    public int shadowColor;
    public int strokeColor;
    public boolean darkMode = false;
    /**
     * The inner apex sits (1 + insetRatio) half-heights of the outer triangle above its base, so
     * 0.2 puts it at 60% of the outer height.
     */
    public float insetRatio = 0.2f;
    public float progress1 = 0;
    public float progress2 = 0;
    public float progress3 = 0;
    /**
     * Lower bound applied by every progress setter.
     */
    public float minProgress = 0.02f;
    public int mode;
    public int darkColor = Color.parseColor("#131017");
    public int centerColor = Color.parseColor("#666666");

    public TriangleView(Context context) {
        super(context);
        readAttributes(context, null);
        initPaints();
    }

    public TriangleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
        initPaints();
    }

    public void updateColors() {
        // Mode 1 wins over darkMode: a white outer triangle, a shadow in centerColor at alpha 153
        // and a translucent black stroke. Dark mode tints the outer triangle and stroke with
        // centerColor at alpha 38 and the shadow at 178; otherwise all three are white at alpha 26
        // or 38.
        if (mode == 1) {
            int alpha = 153;
            int red = Color.red(centerColor);
            int green = Color.green(centerColor);
            int blue = Color.blue(centerColor);
            outerColor = Color.WHITE;
            shadowColor = Color.argb(alpha, red, green, blue);
            strokeColor = Color.argb(46, 0, 0, 0);
        } else if (darkMode == true) {
            int alpha = 38;
            int focusAlpha = 178;
            int red = Color.red(centerColor);
            int green = Color.green(centerColor);
            int blue = Color.blue(centerColor);
            outerColor = Color.argb(alpha, red, green, blue);
            shadowColor = Color.argb(focusAlpha, red, green, blue);
            strokeColor = Color.argb(alpha, red, green, blue);
        } else {
            int alpha = 26;
            int focusAlpha = 38;
            outerColor = Color.argb(alpha, 255, 255, 255);
            shadowColor = Color.argb(focusAlpha, 255, 255, 255);
            strokeColor = Color.argb(alpha, 255, 255, 255);
        }
        // Only colors change here, so the paths are left as they are.
        postInvalidate();
    }

    /**
     * Configures both paints, sets the colors for mode 1 or for the white palette, and rebuilds
     * the paths from the current size.
     */
    public final void initPaints() {
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(3);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3);
        strokePaint.setStyle(Paint.Style.FILL);
        if (mode == 1) {
            int alpha = 153;
            int red = Color.red(centerColor);
            int green = Color.green(centerColor);
            int blue = Color.blue(centerColor);
            outerColor = Color.WHITE;
            shadowColor = Color.argb(alpha, red, green, blue);
            strokeColor = Color.argb(46, 0, 0, 0);
        } else {
            int alpha = 26;
            int focusAlpha = 38;
            outerColor = Color.argb(alpha, 255, 255, 255);
            shadowColor = Color.argb(focusAlpha, 255, 255, 255);
            strokeColor = Color.argb(alpha, 255, 255, 255);
        }
        updatePaths();
    }

    public final void readAttributes(Context context, @Nullable AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TriangleView);
            try {
                // Without an attribute set, mode stays 0.
                mode = typedArray.getInteger(10, 0);
            } finally {
                typedArray.recycle();
            }
        }
    }

    public final void updatePaths() {
        final int mWidth = getWidth();
        final int mHeight = getHeight();
        // The height is width * √3 / 2, centred vertically; a 200 by 200 view gives 173 px and
        // padding_top 13, so the corners are (0, 187), (200, 187) and (100, 13).
        int total_height = Math.round(mWidth * (float) Math.sqrt(3) / 2);

        int padding_top = (mHeight - total_height) / 2;
        outerPath.reset();
        outerPath.moveTo(0, mHeight - padding_top);
        outerPath.lineTo(mWidth, mHeight - padding_top);
        outerPath.lineTo(mWidth / 2, padding_top);
        outerPath.close();

        final int in_apex = getWidth() / 2;
        // total_height / 2 is integer division; in the example the apex is at 187 - round(86 + 86
        // * 0.2) = 187 - 103 = 84.
        final int in_bottom_y = getHeight() - padding_top - Math.round((total_height / 2) + (total_height / 2) * insetRatio);
        // In the example the base corners are inset round(71 * 0.866) = 61 px from each side, at y
        // 187 - round(0.577 * 61) = 152, so the inner corners are (61, 152), (139, 152) and (100,
        // 84).
        final int in_bottom_distance = Math.round(((in_bottom_y - padding_top) * (float) Math.sqrt(3) / 2));
        final int in_bottom_begin = getHeight() - padding_top - Math.round((float) Math.sqrt(3) / 3 * in_bottom_distance);
        final int in_bottom_end = getWidth();
        trianglePath.reset();
        trianglePath.moveTo(in_bottom_distance, in_bottom_begin);
        trianglePath.lineTo(in_bottom_end - in_bottom_distance, in_bottom_begin);
        trianglePath.lineTo(in_apex, in_bottom_y);
        trianglePath.close();

        final int in_progress1_apex = getWidth() / 2;
        // Each shadow corner travels along the 71-px span of the example. progress1 moves the apex
        // from y 84 toward 13. progress2 and progress3 move the left and right base corners from
        // about (61, 151) and (139, 151) to (0, 187) and (200, 187).
        final int in_progress1_y = Math.round((in_bottom_y - padding_top) * (1 - progress1)) + padding_top;
        final int in_progress1_bottom_begin = Math.round((in_bottom_y - padding_top) * (1 - progress2) * ((float) Math.sqrt(3) / 2));
        final int in_progress1_bottom_begin_y = getHeight() - padding_top - Math.round((in_bottom_y - padding_top) * (1 - progress2) / 2);

        final int in_progress1_bottom_end = getWidth() - Math.round((in_bottom_y - padding_top) * (1 - progress3) * ((float) Math.sqrt(3) / 2));
        final int in_progress1_bottom_end_y = getHeight() - padding_top - Math.round((in_bottom_y - padding_top) * (1 - progress3) / 2);

        shadowPath.reset();
        shadowPath.moveTo(in_progress1_bottom_begin, in_progress1_bottom_begin_y);
        shadowPath.lineTo(in_progress1_bottom_end, in_progress1_bottom_end_y);
        shadowPath.lineTo(in_progress1_apex, in_progress1_y);
        shadowPath.close();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Painted back to front: the outer triangle, the shadow over it, the inner triangle in
        // darkColor or centerColor over the shadow, and then strokePaint on the inner triangle.
        fillPaint.setColor(outerColor);
        canvas.drawPath(outerPath, fillPaint);
        fillPaint.setColor(shadowColor);
        canvas.drawPath(shadowPath, fillPaint);
        if (darkMode) {
            fillPaint.setColor(darkColor);
        } else fillPaint.setColor(centerColor);
        canvas.drawPath(trianglePath, fillPaint);
        strokePaint.setColor(strokeColor);
        canvas.drawPath(trianglePath, strokePaint);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The paths depend on width and height, so they are rebuilt for each new size; the colors
        // are reset here as well.
        initPaints();
    }

    public void setCenterColor(int centerColor) {
        this.centerColor = centerColor;
        updateColors();
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        updateColors();
    }

    public void setProgress1(final float progress) {
        // Values below minProgress become 0.02; every path is rebuilt and a redraw posted, so this
        // can run on each animation frame.
        this.progress1 = progress;
        if (progress < minProgress)
            this.progress1 = minProgress;
        updatePaths();
        postInvalidate();
    }

    public void setProgress1Anim(float progress1) {
        PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("setProgress1", this.progress1, progress1);
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(pvh);
        float begin = this.progress1;
        ValueAnimator.AnimatorUpdateListener auListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Tweens from the progress captured at call time to the target;
                // getAnimatedFraction already applies the decelerate curve, and each frame goes
                // through setProgress1, so the clamp and path rebuild still apply.
                float current_progress = begin + animation.getAnimatedFraction() * (progress1 - begin);
                setProgress1(current_progress);
            }
        };
        animator.addUpdateListener(auListener);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.setTarget(this);
        animator.start();
    }

    public void setProgress2(float progress) {
        this.progress2 = progress;
        if (progress < minProgress)
            this.progress2 = minProgress;
        updatePaths();
        postInvalidate();
    }

    public void setProgress2Anim(float progress2) {
        PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("setProgress2", this.progress2, progress2);
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(pvh);
        float begin = this.progress2;
        ValueAnimator.AnimatorUpdateListener auListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Same tween as for progress1, passing through setProgress2 on each frame.
                float current_progress = begin + animation.getAnimatedFraction() * (progress2 - begin);
                setProgress2(current_progress);
            }
        };
        animator.addUpdateListener(auListener);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.setTarget(this);
        animator.start();
    }

    public void setProgress3(float progress) {
        this.progress3 = progress;
        if (progress < minProgress)
            this.progress3 = minProgress;
        updatePaths();
        postInvalidate();
    }

    public void setProgress3Anim(float progress3) {
        ValueAnimator animator = ValueAnimator.ofFloat(this.progress3, progress3);
        float begin = this.progress3;
        ValueAnimator.AnimatorUpdateListener auListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Same tween, driven by a plain float animator and passing through setProgress3 on
                // each frame.
                float current_progress = begin + animation.getAnimatedFraction() * (progress3 - begin);
                setProgress3(current_progress);
            }
        };
        animator.addUpdateListener(auListener);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.setTarget(this);
        animator.start();
    }
}
