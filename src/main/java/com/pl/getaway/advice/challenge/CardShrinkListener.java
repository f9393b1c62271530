/*
 * Second stage of the confirm animation chain. When the card-shrink animation ends, it fades the
 * fragment's target layout back in and collapses the overlay's calendar layout, then hands off to
 * DismissListener. It keeps the ConfirmAnimationListener so later stages can reach the fragment
 * and the overlay binding.
 */
package com.pl.getaway.advice.challenge;

import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;

public class CardShrinkListener implements android.animation.Animator.AnimatorListener {
    public final ConfirmAnimationListener confirm;

    public CardShrinkListener(ConfirmAnimationListener c) {
        confirm = c;
    }

    @Override
    public void onAnimationStart(@NonNull android.animation.Animator animation) {

    }

    @Override
    public void onAnimationEnd(@NonNull android.animation.Animator animation1) {
        confirm.fragment.binding.stateLayout.targetLayout.animate().alpha(1).scaleY(1).setDuration(500).setStartDelay(100);
        // Pivot at 75% of the height, so the 0.2 vertical collapse pulls toward the lower part of
        // the calendar instead of its center.
        confirm.binding.calendarLayout.setPivotY(confirm.binding.calendarLayout.getMeasuredHeight() * 0.75f);
        confirm.binding.calendarLayout.animate().scaleY(0.2f).alpha(0).setDuration(500).setStartDelay(100).setInterpolator(new AccelerateInterpolator())
                .setListener(new DismissListener(this));
    }

    @Override
    public void onAnimationCancel(@NonNull android.animation.Animator animation) {

    }

    @Override
    public void onAnimationRepeat(@NonNull android.animation.Animator animation) {

    }
}
