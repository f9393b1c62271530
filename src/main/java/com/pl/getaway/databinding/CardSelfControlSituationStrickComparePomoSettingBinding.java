/*
 * Binds the card that sets which checks apply during a pomo session. inflate creates the
 * card_self_control_situation_strick_compare_pomo_setting layout and passes its root to bind. bind
 * requires four SwitchTextView rows, checked in a fixed order, and throws, naming the first
 * missing one. The rows and root become final public fields on the returned binding.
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

public final class CardSelfControlSituationStrickComparePomoSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView checkAppMonitorWhenPomo;

  @NonNull
  public final SwitchTextView checkPomoWhenPomo;

  @NonNull
  public final SwitchTextView checkPunishWhenPomo;

  @NonNull
  public final SwitchTextView checkSleepWhenPomo;

  public CardSelfControlSituationStrickComparePomoSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pomoSettingRoot, @NonNull SwitchTextView checkAppMonitorWhenPomo,
      @NonNull SwitchTextView checkPomoWhenPomo, @NonNull SwitchTextView checkPunishWhenPomo,
      @NonNull SwitchTextView checkSleepWhenPomo) {
    this.rootView = rootView;
    this.checkAppMonitorWhenPomo = checkAppMonitorWhenPomo;
    this.checkPomoWhenPomo = checkPomoWhenPomo;
    this.checkPunishWhenPomo = checkPunishWhenPomo;
    this.checkSleepWhenPomo = checkSleepWhenPomo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSelfControlSituationStrickComparePomoSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false passed to the inflater, the parent gives only layout params. A
    // true flag then adds the root by hand, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.card_self_control_situation_strick_compare_pomo_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSelfControlSituationStrickComparePomoSettingBinding bind(
      @NonNull View rootView) {
    // A root that is not a LinearLayout makes this cast throw ClassCastException before any row is
    // looked up.
    LinearLayout pomoSettingRoot = (LinearLayout) rootView;

    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The rows are checked in this order: app monitor, pomo, punish, sleep. If the app monitor row
    // exists but the pomo row does not, the break leaves id on the pomo row's id.
    missingId: {
      id = R.id.situation_strick_compare_setting_check_app_monitor_when_pomo_rl;
      SwitchTextView checkAppMonitorWhenPomo = ViewBindings.findChildViewById(rootView, id);
      if (checkAppMonitorWhenPomo == null) {
        break missingId;
      }

      id = R.id.situation_strick_compare_setting_check_pomo_when_pomo_rl;
      SwitchTextView checkPomoWhenPomo = ViewBindings.findChildViewById(rootView, id);
      if (checkPomoWhenPomo == null) {
        break missingId;
      }

      id = R.id.situation_strick_compare_setting_check_punish_when_pomo_rl;
      SwitchTextView checkPunishWhenPomo = ViewBindings.findChildViewById(rootView, id);
      if (checkPunishWhenPomo == null) {
        break missingId;
      }

      id = R.id.situation_strick_compare_setting_check_sleep_when_pomo_rl;
      SwitchTextView checkSleepWhenPomo = ViewBindings.findChildViewById(rootView, id);
      if (checkSleepWhenPomo == null) {
        break missingId;
      }

      return new CardSelfControlSituationStrickComparePomoSettingBinding((LinearLayout) rootView,
          pomoSettingRoot, checkAppMonitorWhenPomo, checkPomoWhenPomo, checkPunishWhenPomo,
          checkSleepWhenPomo);
    }
    // getResourceName converts the failed int id into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
