package app.shared;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener that does nothing until a method is overridden. Setting a fresh one on a
 * ViewPropertyAnimator also clears the listener left from its previous animation.
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
