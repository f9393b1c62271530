/*
 * Gives typed access to the challenge-check card: its root LinearLayout, a SwitchTextView and a
 * text view used for the check time. inflate creates the views from the layout resource and passes
 * them to bind. bind finds the two children by id in a fixed order and builds the binding from
 * them. If either child is absent, bind throws an exception that names the missing resource.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public final class CardSelfDisciplineChallengeCheckSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView noticeCheckSelfDisciplineChallenge;

  @NonNull
  public final AppCompatTextView noticeCheckSelfDisciplineChallengeTime;

  public CardSelfDisciplineChallengeCheckSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root,
      @NonNull SwitchTextView noticeCheckSelfDisciplineChallenge,
      @NonNull AppCompatTextView noticeCheckSelfDisciplineChallengeTime) {
    this.rootView = rootView;
    this.noticeCheckSelfDisciplineChallenge = noticeCheckSelfDisciplineChallenge;
    this.noticeCheckSelfDisciplineChallengeTime = noticeCheckSelfDisciplineChallengeTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSelfDisciplineChallengeCheckSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; attachment happens separately below, so
    // the root is added at most once.
    View root = inflater.inflate(R.layout.card_self_discipline_challenge_check_setting, parent, false);
    // When attachToParent is true, a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSelfDisciplineChallengeCheckSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      // The cast runs before any child search, so a root of another type fails with
      // ClassCastException before any missing-view error can arise.
      LinearLayout root = (LinearLayout) rootView;
      id = R.id.notice_check_self_discipline_challenge;
      SwitchTextView noticeCheckSelfDisciplineChallenge = ViewBindings.findChildViewById(rootView, id);
      if (noticeCheckSelfDisciplineChallenge == null) {
        break missingId;
      }

      // This second lookup runs only after the switch is found, so the error reports the switch
      // first when both children are missing.
      id = R.id.notice_check_self_discipline_challenge_time;
      AppCompatTextView noticeCheckSelfDisciplineChallengeTime = ViewBindings.findChildViewById(rootView, id);
      if (noticeCheckSelfDisciplineChallengeTime == null) {
        break missingId;
      }

      // The same root view fills both LinearLayout parameters; only the first one is stored as
      // rootView.
      return new CardSelfDisciplineChallengeCheckSettingBinding(root, root,
          noticeCheckSelfDisciplineChallenge, noticeCheckSelfDisciplineChallengeTime);
    }
    // If notice_check_self_discipline_challenge_time is the one missing, id still holds it, and
    // the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
