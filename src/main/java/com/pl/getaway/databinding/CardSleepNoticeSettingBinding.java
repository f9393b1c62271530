/*
 * Gives typed access to the sleep notice card, holding its root LinearLayout and two
 * SwitchTextViews. inflate creates the views from the layout resource and passes the root to bind.
 * bind finds both switches by id, in order, and only then casts the root and builds the binding.
 * If either switch is absent, bind throws an exception that names the missing resource.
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

public final class CardSleepNoticeSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView sleepNotifyRl;

  @NonNull
  public final SwitchTextView sleepNotifyToStartRl;

  public CardSleepNoticeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchTextView sleepNotifyRl, @NonNull SwitchTextView sleepNotifyToStartRl) {
    this.rootView = rootView;
    this.sleepNotifyRl = sleepNotifyRl;
    this.sleepNotifyToStartRl = sleepNotifyToStartRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSleepNoticeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the add below attaches the root, so it joins
    // the parent at most once.
    View root = inflater.inflate(R.layout.card_sleep_notice_setting, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSleepNoticeSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      // The ids keep their mixed-case suffix, and they must match the layout's ids exactly for the
      // lookup to find the views.
      id = R.id.sleep_notify_Rl;
      SwitchTextView sleepNotifyRl = ViewBindings.findChildViewById(rootView, id);
      if (sleepNotifyRl == null) {
        break missingId;
      }

      // This lookup runs only after sleep_notify_Rl is found, so when both are absent the error
      // reports sleep_notify_Rl.
      id = R.id.sleep_notify_to_start_Rl;
      SwitchTextView sleepNotifyToStartRl = ViewBindings.findChildViewById(rootView, id);
      if (sleepNotifyToStartRl == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a root of another type that still contains both
      // switches fails here with ClassCastException.
      return new CardSleepNoticeSettingBinding((LinearLayout) rootView, sleepNotifyRl,
          sleepNotifyToStartRl);
    }
    // For example, if only sleep_notify_to_start_Rl is absent, the message ends with its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
