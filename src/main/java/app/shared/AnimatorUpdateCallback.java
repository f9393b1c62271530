/*
 * Single-method callback that takes a ValueAnimator and returns a boolean, whose meaning is left
 * to callers.
 */
package app.shared;

import android.animation.ValueAnimator;

public interface AnimatorUpdateCallback {
   boolean onAnimationUpdate(ValueAnimator animator);
}
