/*
 * Inflates the include_self_discipline_challenge_yesterday layout, a FrameLayout holding a Lottie
 * animation, a calendar inside a CardView and another FrameLayout, and binds them to typed fields.
 * Both inflate overloads end in bind. bind requires all four child ids, checking animation, card,
 * calendar and frame in that order. It throws a NullPointerException naming the first one it
 * cannot find.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.haibin.calendarview.VerticalCalendarView;
import com.pl.getaway.getaway.fast.R;

public final class IncludeSelfDisciplineChallengeYesterdayBinding implements ViewBinding {
  /**
   * Top-level FrameLayout returned by getRoot; bind fills it with the inflated root cast to this
   * type.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final CardView calendarLayout;

  @NonNull
  public final VerticalCalendarView calendarView;

  public IncludeSelfDisciplineChallengeYesterdayBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull CardView calendarLayout,
      @NonNull VerticalCalendarView calendarView, @NonNull FrameLayout recyclerView) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.calendarLayout = calendarLayout;
    this.calendarView = calendarView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSelfDisciplineChallengeYesterdayBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the new view detached and without container layout params; the caller must add it to
    // a parent later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSelfDisciplineChallengeYesterdayBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the layout root itself, which bind casts to FrameLayout;
    // parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.include_self_discipline_challenge_yesterday, parent, false);
    // Requires a non-null parent when true; otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSelfDisciplineChallengeYesterdayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If the calendarView id is absent, for example, the first two lookups succeed and id ends as
    // R.id.calendarView. Control then leaves the block for the throw below.
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.calendarLayout;
      CardView calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.calendarView;
      VerticalCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      FrameLayout recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root view is not a FrameLayout.
      return new IncludeSelfDisciplineChallengeYesterdayBinding((FrameLayout) rootView,
          animationView, calendarLayout, calendarView, recyclerView);
    }
    // The numeric id becomes its resource name here so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
