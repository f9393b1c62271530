/*
 * Binds the card_clock_in_setting layout, whose root must be a LinearLayout holding four
 * SwitchTextView children with ids auto_clock_in_monitor, auto_clock_in_pomo, auto_clock_in_sleep
 * and auto_clock_in_wake_up. inflate creates the tree and forwards its root to bind. bind checks
 * the children in that order and builds the binding only when all four are found. The first
 * missing child stops the lookup and is reported by resource name in a NullPointerException.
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

public final class CardClockInSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView autoClockInMonitor;

  @NonNull
  public final SwitchTextView autoClockInPomo;

  @NonNull
  public final SwitchTextView autoClockInSleep;

  @NonNull
  public final SwitchTextView autoClockInWakeUp;

  /**
   * cardRoot is the last parameter here, after the four switches; bind passes the same root object
   * for it.
   */
  public CardClockInSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchTextView autoClockInMonitor, @NonNull SwitchTextView autoClockInPomo,
      @NonNull SwitchTextView autoClockInSleep, @NonNull SwitchTextView autoClockInWakeUp,
      @NonNull LinearLayout cardRoot) {
    this.rootView = rootView;
    this.autoClockInMonitor = autoClockInMonitor;
    this.autoClockInPomo = autoClockInPomo;
    this.autoClockInSleep = autoClockInSleep;
    this.autoClockInWakeUp = autoClockInWakeUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardClockInSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that parent only provides layout parameters; addView below
    // attaches it and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.card_clock_in_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardClockInSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in declaration order. For example, with pomo and sleep both absent, the
      // exception names auto_clock_in_pomo.
      id = R.id.auto_clock_in_monitor;
      SwitchTextView autoClockInMonitor = ViewBindings.findChildViewById(rootView, id);
      if (autoClockInMonitor == null) {
        break missingId;
      }

      id = R.id.auto_clock_in_pomo;
      SwitchTextView autoClockInPomo = ViewBindings.findChildViewById(rootView, id);
      if (autoClockInPomo == null) {
        break missingId;
      }

      id = R.id.auto_clock_in_sleep;
      SwitchTextView autoClockInSleep = ViewBindings.findChildViewById(rootView, id);
      if (autoClockInSleep == null) {
        break missingId;
      }

      id = R.id.auto_clock_in_wake_up;
      SwitchTextView autoClockInWakeUp = ViewBindings.findChildViewById(rootView, id);
      if (autoClockInWakeUp == null) {
        break missingId;
      }

      // This cast runs only after all four children are found. A missing child is therefore
      // reported before a wrong root type could raise ClassCastException.
      LinearLayout cardRoot = (LinearLayout) rootView;

      return new CardClockInSettingBinding((LinearLayout) rootView, autoClockInMonitor,
          autoClockInPomo, autoClockInSleep, autoClockInWakeUp, cardRoot);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
