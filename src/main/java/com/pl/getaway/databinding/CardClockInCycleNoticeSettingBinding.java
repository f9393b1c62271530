/*
 * Binds the card_clock_in_cycle_notice_setting layout: a LinearLayout root holding four
 * SwitchTextView toggles. inflate passes the freshly inflated root to bind. bind casts the root
 * and then finds the toggles by their notice_clock_in_cycle IDs, monitor, pomo, sleep and wake_up,
 * in that order. If one is absent it throws a NullPointerException naming the first missing ID.
 * Otherwise it builds an instance whose fields are final.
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

public final class CardClockInCycleNoticeSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView noticeClockInMonitor;

  @NonNull
  public final SwitchTextView noticeClockInPomo;

  @NonNull
  public final SwitchTextView noticeClockInSleep;

  @NonNull
  public final SwitchTextView noticeClockInWakeUp;

  /**
   * rootLayout is accepted but ignored. bind passes the same LinearLayout twice, so rootView and
   * getRoot refer to the inflated root.
   */
  public CardClockInCycleNoticeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout,
      @NonNull SwitchTextView noticeClockInMonitor, @NonNull SwitchTextView noticeClockInPomo,
      @NonNull SwitchTextView noticeClockInSleep, @NonNull SwitchTextView noticeClockInWakeUp) {
    this.rootView = rootView;
    this.noticeClockInMonitor = noticeClockInMonitor;
    this.noticeClockInPomo = noticeClockInPomo;
    this.noticeClockInSleep = noticeClockInSleep;
    this.noticeClockInWakeUp = noticeClockInWakeUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardClockInCycleNoticeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; the addView call does the attaching. parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.card_clock_in_cycle_notice_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardClockInCycleNoticeSettingBinding bind(@NonNull View rootView) {
    // Casting before the lookup block means a wrong root type fails with ClassCastException before
    // any missing-view check runs.
    LinearLayout rootLayout = (LinearLayout) rootView;
    int id;
    // Each field is bound from an ID that adds cycle to its name; for example,
    // noticeClockInMonitor comes from notice_clock_in_cycle_monitor. Renaming either the field or
    // the layout ID means updating the matching lookup here.
    missingId: {
      id = R.id.notice_clock_in_cycle_monitor;
      SwitchTextView noticeClockInMonitor = ViewBindings.findChildViewById(rootView, id);
      if (noticeClockInMonitor == null) {
        break missingId;
      }

      id = R.id.notice_clock_in_cycle_pomo;
      SwitchTextView noticeClockInPomo = ViewBindings.findChildViewById(rootView, id);
      if (noticeClockInPomo == null) {
        break missingId;
      }

      id = R.id.notice_clock_in_cycle_sleep;
      SwitchTextView noticeClockInSleep = ViewBindings.findChildViewById(rootView, id);
      if (noticeClockInSleep == null) {
        break missingId;
      }

      // The wake-up toggle is checked last, so it is reported only when the other three were all
      // found.
      id = R.id.notice_clock_in_cycle_wake_up;
      SwitchTextView noticeClockInWakeUp = ViewBindings.findChildViewById(rootView, id);
      if (noticeClockInWakeUp == null) {
        break missingId;
      }

      // The four switches are passed in the constructor's parameter order. Since they share one
      // type, a swap here would compile but bind the wrong toggle to a field.
      return new CardClockInCycleNoticeSettingBinding(rootLayout, rootLayout, noticeClockInMonitor,
          noticeClockInPomo, noticeClockInSleep, noticeClockInWakeUp);
    }
    // Only reached by break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
