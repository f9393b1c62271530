/*
 * Ends one floating-text effect: when its rise-and-fade finishes, the text view is taken out of
 * the MuYuView and returned to that view's pool for a later tap.
 */
package com.pl.getaway.muyu;

import android.animation.Animator;

/**
 * 浮动文本动画监听器
 */
public class FloatingTextAnimListener implements Animator.AnimatorListener {
    public final FloatingTextAttachListener attachListener;

    public FloatingTextAnimListener(FloatingTextAttachListener attachListener) {
        this.attachListener = attachListener;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Detaching first matters because obtainTextView may hand this same view back to addView,
        // which needs a view with no parent.
        attachListener.muYuView.removeView(attachListener.textView);
        attachListener.muYuView.recycleTextView(attachListener.textView);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
