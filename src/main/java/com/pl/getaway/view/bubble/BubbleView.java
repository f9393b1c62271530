/*
 * Positions and draws a speech-bubble box for a target rectangle. attachBuilder must run first: it
 * adds the builder's content, measures within the anchor area and stores the window position and
 * the arrow's x. show and onDraw both read these values. show scales the bubble in from the arrow
 * tip and, for a positive duration, queues dismissal through BubbleManager under the given key,
 * which cancelDismiss or detaching withdraws.
 */
package com.pl.getaway.view.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.shared.DensityUtil;

/**
 * Draws a rounded bubble with an arrow pointing at the target and holds the builder's content.
 */
public class BubbleView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF body = new RectF();
    private final int arrowHeight;
    private BubbleBuilder builder;
    private boolean above;
    private float arrowX;
    private final int[] position = new int[2];
    private Runnable dismissTask;

    public BubbleView(Context context) {
        super(context);
        // Without this, FrameLayout skips onDraw and no bubble shape would be painted.
        setWillNotDraw(false);
        arrowHeight = (int) DensityUtil.dpToPx(6);
    }

    /**
     * Adds the content and works out where the bubble goes for a target at targetRect, inside an
     * area of anchorWidth x anchorHeight.
     */
    public void attachBuilder(BubbleBuilder builder, Rect targetRect, int anchorWidth, int anchorHeight) {
        this.builder = builder;
        this.above = builder.opensAbove();
        paint.setColor(builder.bubbleColor);
        View content = builder.contentView;
        if (content != null) {
            // A view can have only one parent, so content that was shown before is taken from its
            // old holder first.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Reserves an arrowHeight strip on the side that faces the target, so the content never
        // overlaps the arrow.
        setPadding(0, above ? 0 : arrowHeight, 0, above ? arrowHeight : 0);
        measure(MeasureSpec.makeMeasureSpec(anchorWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(anchorHeight, MeasureSpec.AT_MOST));
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int left;
        if ((builder.arrowFlags & BubbleBuilder.ARROW_LEFT) != 0) {
            left = targetRect.left;
        } else if ((builder.arrowFlags & BubbleBuilder.ARROW_RIGHT) != 0) {
            left = targetRect.right - width;
        } else {
            left = targetRect.centerX() - width / 2;
        }
        // Keeps the bubble inside the anchor area. Centred on a target at x 300, a 200-px bubble
        // in a 400-px area gets left 200, which already fits.
        left = Math.max(0, Math.min(left, anchorWidth - width));
        int top = above ? targetRect.top - height : targetRect.bottom;
        position[0] = left;
        position[1] = top;

        if (builder.arrowOffset >= 0) {
            arrowX = builder.arrowSide == BubbleBuilder.ARROW_RIGHT ? width - builder.arrowOffset : builder.arrowOffset;
        } else {
            // In the example above this is 300 - 200 = 100, the target's centre in bubble
            // coordinates.
            arrowX = targetRect.centerX() - left;
        }
        // Keeps the arrow's base, which reaches arrowHeight on each side of the tip, at least one
        // arrowHeight in from each edge.
        arrowX = Math.max(arrowHeight * 2, Math.min(arrowX, width - arrowHeight * 2));
    }

    public int[] getPosition() {
        // Returns the internal array, so a later attachBuilder changes what callers hold.
        return position;
    }

    /**
     * The arrow's tip: the bubble grows from and shrinks to this point.
     */
    public float[] getPivot() {
        return new float[]{arrowX, above ? getHeight() : 0};
    }

    public void show(final String key) {
        setPivotX(arrowX);
        // Uses the measured height, since show may run before the view has been laid out.
        setPivotY(above ? getMeasuredHeight() : 0);
        setScaleX(0f);
        setScaleY(0f);
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        if (builder != null && builder.duration > 0) {
            dismissTask = () -> BubbleManager.getInstance().dismiss(key);
            postDelayed(dismissTask, builder.duration);
        }
    }

    public void cancelDismiss() {
        if (dismissTask != null) {
            removeCallbacks(dismissTask);
            dismissTask = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelDismiss();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = builder == null ? 0 : builder.cornerRadius;
        // The body excludes the padded arrow strip. The arrow is a triangle 2 x arrowHeight wide,
        // with its tip on the outer edge at arrowX.
        body.set(0, above ? 0 : arrowHeight, getWidth(), above ? getHeight() - arrowHeight : getHeight());
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        if (above) {
            path.moveTo(arrowX - arrowHeight, body.bottom);
            path.lineTo(arrowX, getHeight());
            path.lineTo(arrowX + arrowHeight, body.bottom);
        } else {
            path.moveTo(arrowX - arrowHeight, body.top);
            path.lineTo(arrowX, 0);
            path.lineTo(arrowX + arrowHeight, body.top);
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
