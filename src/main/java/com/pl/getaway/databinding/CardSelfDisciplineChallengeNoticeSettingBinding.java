/*
 * Gives typed access to the notification setting card for the self-discipline challenge, holding
 * its root LinearLayout and one SwitchTextView. inflate builds the views from the layout resource
 * and passes the root to bind. bind finds the switch by id and wraps it together with the root. If
 * the switch is absent, bind throws an exception naming its resource.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public final class CardSelfDisciplineChallengeNoticeSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView noticeShowSelfDisciplineChallenge;

  public CardSelfDisciplineChallengeNoticeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root, @NonNull SwitchTextView noticeShowSelfDisciplineChallenge) {
    this.rootView = rootView;
    this.noticeShowSelfDisciplineChallenge = noticeShowSelfDisciplineChallenge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSelfDisciplineChallengeNoticeSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params; the next step attaches the root,
    // so it is added at most once.
    View root = inflater.inflate(R.layout.card_self_discipline_challenge_notice_setting, parent, false);
    // parent must be non-null here, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSelfDisciplineChallengeNoticeSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // The single lookup either returns a binding from inside this block or breaks out to the
    // throw.
    missingId: {
      // The root is cast before the search, so a root of another type fails with
      // ClassCastException rather than a missing-view error.
      LinearLayout root = (LinearLayout) rootView;
      id = R.id.notice_show_self_discipline_challenge;
      SwitchTextView noticeShowSelfDisciplineChallenge = ViewBindings.findChildViewById(rootView, id);
      if (noticeShowSelfDisciplineChallenge == null) {
        break missingId;
      }

      // The root is passed for both LinearLayout parameters, and the constructor keeps the first
      // as rootView.
      return new CardSelfDisciplineChallengeNoticeSettingBinding(root, root,
          noticeShowSelfDisciplineChallenge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
