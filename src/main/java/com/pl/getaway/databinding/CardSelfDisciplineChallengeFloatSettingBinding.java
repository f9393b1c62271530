/*
 * Gives typed access to the floating-display setting card, holding its root LinearLayout and one
 * SwitchTextView. inflate turns the layout resource into views and passes the root to bind. bind
 * finds the single required child by id and passes it to the constructor. If that child is absent,
 * bind throws an exception naming the child's resource.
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

public final class CardSelfDisciplineChallengeFloatSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView floatShowSelfDisciplineChallenge;

  public CardSelfDisciplineChallengeFloatSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root, @NonNull SwitchTextView floatShowSelfDisciplineChallenge) {
    this.rootView = rootView;
    this.floatShowSelfDisciplineChallenge = floatShowSelfDisciplineChallenge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSelfDisciplineChallengeFloatSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; the add below attaches the root, so it
    // joins the parent at most once.
    View root = inflater.inflate(R.layout.card_self_discipline_challenge_float_setting, parent, false);
    // A null parent together with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSelfDisciplineChallengeFloatSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // There is only one lookup, so the only way to reach the throw after this block is an absent
    // float_show_self_discipline_challenge.
    missingId: {
      // The cast comes first, so a root that is not a LinearLayout throws ClassCastException
      // before the child search.
      LinearLayout root = (LinearLayout) rootView;
      id = R.id.float_show_self_discipline_challenge;
      SwitchTextView floatShowSelfDisciplineChallenge = ViewBindings.findChildViewById(rootView, id);
      if (floatShowSelfDisciplineChallenge == null) {
        break missingId;
      }

      return new CardSelfDisciplineChallengeFloatSettingBinding(root, root,
          floatShowSelfDisciplineChallenge);
    }
    // The name is resolved from the app resources, which turns the numeric id into the full
    // resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
