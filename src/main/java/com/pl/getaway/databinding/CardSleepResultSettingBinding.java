/*
 * Gives typed access to the sleep-result setting card, holding its root LinearLayout and one
 * SwitchTextView. inflate builds the views from the layout resource and passes the root to bind.
 * bind finds the switch by id and wraps it together with the root. If the switch is absent, bind
 * throws an exception naming its resource.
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

public final class CardSleepResultSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView showResultWhenFinishSleep;

  public CardSleepResultSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchTextView showResultWhenFinishSleep) {
    this.rootView = rootView;
    this.showResultWhenFinishSleep = showResultWhenFinishSleep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSleepResultSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; attachment happens in the next step, so
    // the root is added once at most.
    View root = inflater.inflate(R.layout.card_sleep_result_setting, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSleepResultSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // With one lookup, the throw after this block is reached only when
    // show_result_when_finish_sleep is absent.
    missingId: {
      id = R.id.show_result_when_finish_sleep;
      SwitchTextView showResultWhenFinishSleep = ViewBindings.findChildViewById(rootView, id);
      if (showResultWhenFinishSleep == null) {
        break missingId;
      }

      // The root is cast only after the switch is found, so a root of the wrong type fails here
      // with ClassCastException.
      return new CardSleepResultSettingBinding((LinearLayout) rootView, showResultWhenFinishSleep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
