/*
 * Binds the card_clock_in_notice_setting layout to typed fields. inflate builds the view tree and
 * passes its root to bind, which looks up five required child views by id and hands them, with the
 * root, to the constructor. bind checks the children in a fixed order and stops at the first one
 * it cannot find, throwing a NullPointerException whose message carries that view's resource name.
 * The root must be a LinearLayout, because bind casts it before any lookup.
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

public final class CardClockInNoticeSettingBinding implements ViewBinding {
  /**
   * Top view of the inflated layout; getRoot returns this same object.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView noticeClockInMonitor;

  @NonNull
  public final SwitchTextView noticeClockInPomo;

  @NonNull
  public final SwitchTextView noticeClockInSleep;

  /**
   * The one child bound as an AppCompatTextView rather than a SwitchTextView, so bind throws
   * ClassCastException if the view with id notice_clock_in_sleep_time is not an AppCompatTextView.
   */
  @NonNull
  public final AppCompatTextView noticeClockInSleepTime;

  @NonNull
  public final SwitchTextView noticeClockInWakeUp;

  /**
   * Called by bind with views it has already checked for null, so every field holds a found view.
   */
  public CardClockInNoticeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardRoot, @NonNull SwitchTextView noticeClockInMonitor,
      @NonNull SwitchTextView noticeClockInPomo, @NonNull SwitchTextView noticeClockInSleep,
      @NonNull AppCompatTextView noticeClockInSleepTime, @NonNull SwitchTextView noticeClockInWakeUp) {
    this.rootView = rootView;
    this.noticeClockInMonitor = noticeClockInMonitor;
    this.noticeClockInPomo = noticeClockInPomo;
    this.noticeClockInSleep = noticeClockInSleep;
    this.noticeClockInSleepTime = noticeClockInSleepTime;
    this.noticeClockInWakeUp = noticeClockInWakeUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardClockInNoticeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach fixed at false, so the parent only supplies layout parameters.
    // Attaching is done by addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.card_clock_in_notice_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardClockInNoticeSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any id is checked.
      LinearLayout cardRoot = (LinearLayout) rootView;

      // The order of the lookups decides which id gets reported. For example, if both the monitor
      // and the pomo views are missing, the message names notice_clock_in_monitor.
      id = R.id.notice_clock_in_monitor;
      SwitchTextView noticeClockInMonitor = ViewBindings.findChildViewById(rootView, id);
      if (noticeClockInMonitor == null) {
        break missingId;
      }

      id = R.id.notice_clock_in_pomo;
      SwitchTextView noticeClockInPomo = ViewBindings.findChildViewById(rootView, id);
      if (noticeClockInPomo == null) {
        break missingId;
      }

      id = R.id.notice_clock_in_sleep;
      SwitchTextView noticeClockInSleep = ViewBindings.findChildViewById(rootView, id);
      if (noticeClockInSleep == null) {
        break missingId;
      }

      id = R.id.notice_clock_in_sleep_time;
      AppCompatTextView noticeClockInSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (noticeClockInSleepTime == null) {
        break missingId;
      }

      id = R.id.notice_clock_in_wake_up;
      SwitchTextView noticeClockInWakeUp = ViewBindings.findChildViewById(rootView, id);
      if (noticeClockInWakeUp == null) {
        break missingId;
      }

      return new CardClockInNoticeSettingBinding((LinearLayout) rootView, cardRoot,
          noticeClockInMonitor, noticeClockInPomo, noticeClockInSleep, noticeClockInSleepTime,
          noticeClockInWakeUp);
    }
    // Reached only through a break, with id still set to the lookup that failed. getResourceName
    // turns that int into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
