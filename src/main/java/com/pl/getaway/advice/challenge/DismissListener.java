/*
 * Last stage of the animation chain. When the calendar collapse ends, it removes the overlay root
 * from the fragment's container and asks the fragment for the share prompt. It reaches both
 * through CardShrinkListener.confirm.
 */
package com.pl.getaway.advice.challenge;

import androidx.annotation.NonNull;

public class DismissListener implements android.animation.Animator.AnimatorListener {
    public final CardShrinkListener shrink;

    public DismissListener(CardShrinkListener cancel) {
        shrink = cancel;
    }

    @Override
    public void onAnimationStart(@NonNull android.animation.Animator animation) {

    }

    @Override
    public void onAnimationEnd(@NonNull android.animation.Animator animation2) {
        shrink.confirm.fragment.container.removeView(shrink.confirm.binding.getRoot());
        shrink.confirm.fragment.shareChallenge();
    }

    @Override
    public void onAnimationCancel(@NonNull android.animation.Animator animation) {

    }

    @Override
    public void onAnimationRepeat(@NonNull android.animation.Animator animation) {

    }
}
