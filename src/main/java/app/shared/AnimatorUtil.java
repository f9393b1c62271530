package app.shared;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Small helpers for animators.
 */
public class AnimatorUtil {

    /**
     * Runs the action once the animator ends (also when it is cancelled, which ends it too).
     */
    public static void addOnEnd(Animator animator, Runnable action) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                action.run();
            }
        });
    }
}
