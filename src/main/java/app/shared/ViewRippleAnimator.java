/*
 * Turns an AnimationConfig into property animations on one view and draws an optional ripple
 * circle over it. startAnimations builds one ObjectAnimator per step and lets config-wide settings
 * override per-step ones. It plays them through the shared animatorSet, which cancelAnimations
 * stops. A ripple step only records its color; drawRipple paints a translucent circle sized by the
 * RippleState value around the point set by setCenter.
 */
package app.shared;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class ViewRippleAnimator {
    public View view;
    public AnimationConfig style;
    public AnimatorSet animatorSet;
    /**
     * These hold half of the width and height passed to setCenter. They stay 0 until it is called,
     * which gives a zero ripple radius.
     */
    public int centerX;
    public int centerY;
    public String rippleColor;
    public Paint ripplePaint;

    public ViewRippleAnimator(View view, AnimationConfig style) {
        this.view = view;
        this.style = style;
        animatorSet = new AnimatorSet();

        ripplePaint = new Paint();
        ripplePaint.setAntiAlias(true);
    }

    public void startAnimations() {
        List<Animator> animatorList = new ArrayList<>();

        List<AnimationConfig.AnimationStep> steps = this.style.getAnimationList();

        if (steps != null && steps.size() > 0) {

            for (AnimationConfig.AnimationStep step : steps) {
                if (step != null) {

                    ObjectAnimator animator = new ObjectAnimator();
                    animator.setDuration(step.getDuration());
                    // The step type doubles as the property name, which ObjectAnimator resolves to
                    // a setter on the view by reflection. Only translateX and translateY are
                    // renamed to View property names.
                    if (TextUtils.equals(step.getType(), "translateX")) {
                        animator.setPropertyName("translationX");
                    } else if (TextUtils.equals(step.getType(), "translateY")) {
                        animator.setPropertyName("translationY");
                    } else {
                        animator.setPropertyName(step.getType());
                    }
                    animator.setStartDelay(step.getStartDelay());
                    animator.setTarget(view);


                    // Colors animate as ints through ArgbEvaluator, so channels blend separately
                    // instead of as one number.
                    if (TextUtils.equals(step.getType(), "backgroundColor")) {
                        animator.setIntValues((int)step.getFrom(), (int)step.getTo());
                    } else {
                        animator.setFloatValues(step.getFrom(), step.getTo());
                    }

                    int style_repeatCount = (int) this.style.getRepeatCount();
                    // A non-zero config repeat count overrides each step's count; zero falls back
                    // to the step's own.
                    if (style_repeatCount != 0) {
                        animator.setRepeatCount(style_repeatCount);
                    } else {
                        animator.setRepeatCount((int) step.getRepeatCount());
                    }
                    if (TextUtils.equals(step.getType(), "backgroundColor")) {
                        animator.setEvaluator(new ArgbEvaluator());
                    }
                    String style_repeatMode = this.style.getRepeatMode();
                    // The config repeat mode wins when non-empty; only the exact text reverse
                    // gives REVERSE, anything else gives RESTART.
                    if (TextUtils.isEmpty(style_repeatMode)) {
                        style_repeatMode = step.getRepeatMode();
                    }
                    if (TextUtils.equals(style_repeatMode, "reverse")) {
                        animator.setRepeatMode(ValueAnimator.REVERSE);
                    } else {
                        animator.setRepeatMode(ValueAnimator.RESTART);
                    }

                    // A non-empty values array replaces the from/to pair set above with keyframes.
                    if (step.getValues() != null && step.getValues().length > 0) {
                        animator.setFloatValues(step.getValues());
                    }

                    // The pivot is set in a posted task so it lands after layout, when width and
                    // height are known. This puts the pivot at the bottom center.
                    if (TextUtils.equals(step.getType(), "rotationX")) {
                        // rotate around the bottom center of the view
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setPivotX(view.getWidth() / 2.0f);
                                view.setPivotY(view.getHeight());
                            }
                        });
                    }
                    if (TextUtils.equals(step.getType(), "ripple")) {
                        // The last ripple step's color is the one drawRipple uses.
                        rippleColor = step.getRippleColor();
                    }

                    // Unlisted names keep the animator's default interpolator, and standard maps
                    // to linear.
                    switch (step.getInterpolator()) {
                        case "linear": {
                            animator.setInterpolator(new LinearInterpolator());
                            break;
                        }
                        case "accelerate": {
                            animator.setInterpolator(new AccelerateInterpolator());
                            break;
                        }
                        case "decelerate": {
                            animator.setInterpolator(new DecelerateInterpolator());
                            break;
                        }
                        case "standard": {
                            animator.setInterpolator(new LinearInterpolator());
                            break;
                        }
                        case "accelerateDecelerate": {
                            animator.setInterpolator(new AccelerateDecelerateInterpolator());
                            break;
                        }
                    }
                    animatorList.add(animator);
                }
            }
            // A non-zero set duration replaces each child's own duration. The set's start delay is
            // always applied.
            if (this.style.getDuration() != 0) {
                animatorSet.setDuration(this.style.getDuration());
            }
            animatorSet.setStartDelay(this.style.getStartDelay());

            // Only the text sequentially chains the steps; any other ordering starts them
            // together.
            if (TextUtils.equals(this.style.getOrdering(), "sequentially")) {
                animatorSet.playSequentially(animatorList);
            } else {
                animatorSet.playTogether(animatorList);
            }
            animatorSet.start();

        }
    }

    public void setCenter(int w, int h) {
        this.centerX = w / 2;
        this.centerY = h / 2;
    }

    public void cancelAnimations() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public void drawRipple(Canvas canvas, RippleState rippleState) {
        try {
            // Nothing is drawn when the ripple value is 0 or no ripple color was recorded.
            if (rippleState.getRipple() != 0 && !TextUtils.isEmpty(rippleColor)) {

                int color = ColorParser.parseColor(rippleColor);

                ripplePaint.setColor(color);
                // Alpha is set after the color because setColor replaces it; 90 of 255 leaves the
                // circle about a third opaque.
                ripplePaint.setAlpha(90);

                ((ViewGroup) view.getParent()).setClipChildren(true);

                // The radius is twice the smaller half-size times the ripple value. A 200 by 100
                // view gives centers 100 and 50, so ripple 0.5 draws a radius of 50.
                canvas.drawCircle(
                        centerX,
                        centerY,
                        2 * Math.min(centerX, centerY) * rippleState.getRipple(),
                        ripplePaint);

            }
        } catch (Throwable throwable) {
            // Any failure, such as an unparsable color or a parent that is not a ViewGroup, is
            // swallowed, and the ripple is skipped for that draw.
            throwable.getMessage();
        }
    }
}
