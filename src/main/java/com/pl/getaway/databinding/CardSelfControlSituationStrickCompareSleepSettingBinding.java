/*
 * Binds the card that sets which checks apply during sleep. inflate creates the
 * card_self_control_situation_strick_compare_sleep_setting layout and gives its root to bind. bind
 * requires three SwitchTextView rows in a fixed order and throws, naming the first absent id. The
 * returned binding exposes the root and all three rows as final public fields.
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

public final class CardSelfControlSituationStrickCompareSleepSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView checkAppMonitorWhenSleep;

  @NonNull
  public final SwitchTextView checkPunishWhenSleep;

  @NonNull
  public final SwitchTextView checkSleepWhenSleep;

  public CardSelfControlSituationStrickCompareSleepSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout sleepSettingRoot, @NonNull SwitchTextView checkAppMonitorWhenSleep,
      @NonNull SwitchTextView checkPunishWhenSleep, @NonNull SwitchTextView checkSleepWhenSleep) {
    this.rootView = rootView;
    this.checkAppMonitorWhenSleep = checkAppMonitorWhenSleep;
    this.checkPunishWhenSleep = checkPunishWhenSleep;
    this.checkSleepWhenSleep = checkSleepWhenSleep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSelfControlSituationStrickCompareSleepSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; the root is attached below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.card_self_control_situation_strick_compare_sleep_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSelfControlSituationStrickCompareSleepSettingBinding bind(
      @NonNull View rootView) {
    LinearLayout sleepSettingRoot = (LinearLayout) rootView;

    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The rows are checked as app monitor, then punish, then sleep. With the first two present and
    // the sleep row missing, the break leaves id on the sleep row's id.
    missingId: {
      id = R.id.situation_strick_compare_setting_check_app_monitor_when_sleep_rl;
      SwitchTextView checkAppMonitorWhenSleep = ViewBindings.findChildViewById(rootView, id);
      if (checkAppMonitorWhenSleep == null) {
        break missingId;
      }

      id = R.id.situation_strick_compare_setting_check_punish_when_sleep_rl;
      SwitchTextView checkPunishWhenSleep = ViewBindings.findChildViewById(rootView, id);
      if (checkPunishWhenSleep == null) {
        break missingId;
      }

      id = R.id.situation_strick_compare_setting_check_sleep_when_sleep_rl;
      SwitchTextView checkSleepWhenSleep = ViewBindings.findChildViewById(rootView, id);
      if (checkSleepWhenSleep == null) {
        break missingId;
      }

      return new CardSelfControlSituationStrickCompareSleepSettingBinding((LinearLayout) rootView,
          sleepSettingRoot, checkAppMonitorWhenSleep, checkPunishWhenSleep, checkSleepWhenSleep);
    }
    // id is the failed lookup, which getResourceName turns into the name shown in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
