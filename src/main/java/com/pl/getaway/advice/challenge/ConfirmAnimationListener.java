/*
 * First stage of the listener chain started when the user confirms yesterday's result. It runs
 * after the overlay's calendar has popped in, adds the held-back mark to the calendar, and flies
 * the animation card toward the computed cell position, then passes itself to CardShrinkListener.
 * The fields carry the overlay binding, the shared scheme map, the mark with its key, and the
 * target coordinates; later stages read them through CardShrinkListener.confirm.
 */
package com.pl.getaway.advice.challenge;

import androidx.annotation.NonNull;

import com.pl.getaway.databinding.IncludeSelfDisciplineChallengeYesterdayBinding;

import app.shared.DelayedRunner;
import com.haibin.calendarview.Calendar;

import java.util.Map;

public class ConfirmAnimationListener implements android.animation.Animator.AnimatorListener {
    public final SelfDisciplineChallengeStateFragment fragment;
    public final IncludeSelfDisciplineChallengeYesterdayBinding binding;
    public final Map schemeDates;
    public final String todayKey;
    public final Calendar todayMark;
    public final int targetX;
    public final int targetY;

    public ConfirmAnimationListener(SelfDisciplineChallengeStateFragment f, IncludeSelfDisciplineChallengeYesterdayBinding b, Map sd, String t, Calendar tm, int x, int y) {
        fragment = f;binding = b;schemeDates = sd;todayKey = t; todayMark = tm; targetX = x; targetY = y;
    }

    @Override
    public void onAnimationStart(@NonNull android.animation.Animator animation) {

    }

    @Override
    public void onAnimationEnd(@NonNull android.animation.Animator animation) {
        // Pivot at the top-left corner, so that when the view scales to 0.2 its left/top edge
        // stays on the x/y target the animation moves it to.
        binding.animationView.setPivotX(0);
        binding.animationView.setPivotY(0);
        // The mark is put into the same map the calendar already shows and reapplied 300 ms after
        // the fly-away starts, so it appears while the card is still moving.
        DelayedRunner.runDelayed(() -> {
            schemeDates.put(todayKey, todayMark);
            binding.calendarView.setSchemeDate(schemeDates);
        }, 300);
        binding.animationView.animate().scaleX(0.2f).scaleY(0.2f).alpha(0)
                .x(targetX).y(targetY)
                .setDuration(500).setListener(new CardShrinkListener(this));
    }

    @Override
    public void onAnimationCancel(@NonNull android.animation.Animator animation) {

    }

    @Override
    public void onAnimationRepeat(@NonNull android.animation.Animator animation) {

    }
}
