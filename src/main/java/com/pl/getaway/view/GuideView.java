/*
 * Draws a full-screen translucent mask over the current activity's decor view, with a transparent
 * hole over a target view and up to two child views, a hint and a custom view, placed around it.
 * The Builder writes fields straight into one instance. show() attaches the children and the
 * overlay, then posts to the target so the hole and the hint's margins are worked out after
 * layout. Every draw and every ACTION_UP works the hole out again from screen positions, so the
 * mask and the click area follow the target's current place. hide() detaches everything so that
 * show() can run again.
 */
package com.pl.getaway.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.shared.DensityUtil;

/**
 * A full-screen guide overlay: a dimmed mask with a hole over the target view, a hint view, and a
 * custom (indicator) view. Both views sit in this RelativeLayout, so a layout listener can place
 * them once the overlay is attached.
 */
public class GuideView extends RelativeLayout {

    public enum Direction {
        LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    public enum Shape {
        CIRCULAR, ELLIPSE, RECTANGULAR
    }

    public interface OnTargetClickListener {
        void onClick();
    }

    public interface OnLayoutListener {
        void onLayout(View view);
    }

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF holeRect = new RectF();
    private View targetView;
    private View hintView;
    private View customView;
    private Direction direction = Direction.BOTTOM;
    private Shape shape = Shape.CIRCULAR;
    private int radius;
    /**
     * Default mask colour is black with alpha 0xCC, so the page shows dimly through it.
     */
    private int bgColor = 0xCC000000;
    /**
     * Extra pixels added to the placed view's margins. Positive values push it further from the
     * hole on the side it is placed.
     */
    private int offsetX;
    private int offsetY;
    private OnTargetClickListener onTargetClickListener;
    private OnLayoutListener onLayoutListener;
    /**
     * Guards show() and hide() against running twice; dispatchDraw also masks only while it is
     * true.
     */
    private boolean showing;

    public GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        // A software layer gives the overlay its own bitmap. The CLEAR paint then erases only the
        // mask pixels just drawn on it, and the page underneath shows through the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The overlay takes every touch, so the page below can't be used while the guide shows.
        setClickable(true);
    }

    public void show() {
        // Does nothing when the guide is already shown or has no target. With no resolvable
        // Activity nothing is attached and showing stays false.
        if (showing || targetView == null) {
            return;
        }
        Activity activity = DensityUtil.getActivity(getContext());
        if (activity == null) {
            return;
        }
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        if (hintView != null) {
            // Children get fresh RelativeLayout params here; placeViews later adds rules and
            // margins to them.
            addView(hintView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (customView != null) {
            addView(customView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        // The target's place is known only after layout, so the views are placed then.
        targetView.post(() -> {
            placeViews();
            if (onLayoutListener != null) {
                // The layout listener gets the custom view when there is one, otherwise the hint,
                // and null if neither was set.
                onLayoutListener.onLayout(customView != null ? customView : hintView);
            }
            // New margins take effect only on the next layout pass, and the mask must be redrawn
            // now that the hole is known.
            requestLayout();
            invalidate();
        });
    }

    public void hide() {
        if (!showing) {
            return;
        }
        showing = false;
        // Children are removed so a later show() can add them again, because adding a view that
        // still has a parent throws.
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Turns the target's screen position into this overlay's coordinates. For example, a target at
     * screen (100, 300) with size 80×40 and an overlay at (0, 75) gives (100, 225, 180, 265).
     * Touch coordinates use the same space.
     */
    private void targetRect(RectF out) {
        int[] target = new int[2];
        int[] self = new int[2];
        targetView.getLocationOnScreen(target);
        getLocationOnScreen(self);
        float left = target[0] - self[0];
        float top = target[1] - self[1];
        out.set(left, top, left + targetView.getWidth(), top + targetView.getHeight());
    }

    private void placeViews() {
        targetRect(holeRect);
        // Only one view is positioned: the hint when there is one, otherwise the custom view. A
        // custom view shown alongside a hint is left to the layout listener.
        View placed = hintView != null ? hintView : customView;
        if (placed == null) {
            return;
        }
        LayoutParams lp = (LayoutParams) placed.getLayoutParams();
        switch (direction) {
            case TOP:
            case LEFT_TOP:
            case RIGHT_TOP:
                // Anchored to the parent's bottom so the view's bottom edge lands on the hole's
                // top edge. With a height of 1920 and a hole top of 225, the bottom margin is 1695
                // plus offsetY.
                lp.addRule(ALIGN_PARENT_BOTTOM);
                lp.bottomMargin = (int) (getHeight() - holeRect.top) + offsetY;
                break;
            case LEFT:
                // The view's right edge lands on the hole's left edge and its top on the hole's
                // top.
                lp.addRule(ALIGN_PARENT_RIGHT);
                lp.rightMargin = (int) (getWidth() - holeRect.left) + offsetX;
                lp.topMargin = (int) holeRect.top + offsetY;
                break;
            case RIGHT:
                lp.leftMargin = (int) holeRect.right + offsetX;
                lp.topMargin = (int) holeRect.top + offsetY;
                break;
            default:
                // BOTTOM and both bottom corners start the view at the hole's bottom edge.
                lp.topMargin = (int) holeRect.bottom + offsetY;
                break;
        }
        if (direction != Direction.LEFT && direction != Direction.RIGHT) {
            // Every direction except LEFT and RIGHT, corners included, lines the view's left edge
            // up with the hole's left edge. The value is floored at 0, so a negative offset cannot
            // push the view past the left side.
            lp.leftMargin = Math.max(0, (int) holeRect.left + offsetX);
        }
        placed.setLayoutParams(lp);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (targetView != null && showing) {
            targetRect(holeRect);
            maskPaint.setColor(bgColor);
            // The mask is drawn first and the hole is then cleared from it. Only after that does
            // super draw the children, so the hint and the custom view appear on top of the mask
            // rather than dimmed.
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            switch (shape) {
                case CIRCULAR:
                    canvas.drawCircle(holeRect.centerX(), holeRect.centerY(),
                            Math.max(holeRect.width(), holeRect.height()) / 2, clearPaint);
                    break;
                case ELLIPSE:
                    canvas.drawOval(holeRect, clearPaint);
                    break;
                default:
                    // RECTANGULAR uses radius for corner rounding; the default of 0 gives square
                    // corners.
                    canvas.drawRoundRect(holeRect, radius, radius, clearPaint);
                    break;
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lifted inside the hole counts as a target click. Every other touch falls
        // through to the clickable overlay, which consumes it.
        if (event.getAction() == MotionEvent.ACTION_UP && targetView != null && onTargetClickListener != null) {
            targetRect(holeRect);
            if (holeRect.contains(event.getX(), event.getY())) {
                onTargetClickListener.onClick();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sets fields directly on the view it created, so build() returns that same instance and
     * setters called later still affect it.
     */
    public static class Builder {
        private final GuideView guideView;

        public Builder(Context context) {
            guideView = new GuideView(context);
        }

        public Builder setTargetView(View targetView) {
            guideView.targetView = targetView;
            return this;
        }

        /**
         * The hint: text or a layout placed next to the hole.
         */
        public Builder setTextGuideView(View hintView) {
            guideView.hintView = hintView;
            return this;
        }

        /**
         * A second view, such as an arrow or a hand, that the layout listener places.
         */
        public Builder setCustomGuideView(View customView) {
            guideView.customView = customView;
            return this;
        }

        public Builder setDirection(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setShape(Shape shape) {
            guideView.shape = shape;
            return this;
        }

        public Builder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.bgColor = color;
            return this;
        }

        public Builder setOffset(int offsetX, int offsetY) {
            guideView.offsetX = offsetX;
            guideView.offsetY = offsetY;
            return this;
        }

        public Builder setOnTargetClickListener(OnTargetClickListener listener) {
            guideView.onTargetClickListener = listener;
            return this;
        }

        public Builder setOnLayoutListener(OnLayoutListener listener) {
            guideView.onLayoutListener = listener;
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
