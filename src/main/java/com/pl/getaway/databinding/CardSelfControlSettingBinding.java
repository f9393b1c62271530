/*
 * Binds the general self-control settings card. inflate creates the card_self_control_setting
 * layout and passes its root to bind. bind requires seven descendants, checked in a fixed order,
 * and throws, naming the first one missing. The binding keeps the root and three SwitchTextView
 * rows as final public fields, reachable along with getRoot.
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

public final class CardSelfControlSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView modifyInPunish;

  @NonNull
  public final SwitchTextView situationStrickCompareSetting;

  @NonNull
  public final SwitchTextView waitOneMin;

  public CardSelfControlSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout settingRoot, @NonNull AppCompatTextView delaySetting,
      @NonNull SwitchTextView delaySettingRl, @NonNull SwitchTextView modifyInPunish,
      @NonNull AppCompatTextView reserveSetting, @NonNull SwitchTextView reserveSettingRl,
      @NonNull SwitchTextView situationStrickCompareSetting, @NonNull SwitchTextView waitOneMin) {
    this.rootView = rootView;
    this.modifyInPunish = modifyInPunish;
    this.situationStrickCompareSetting = situationStrickCompareSetting;
    this.waitOneMin = waitOneMin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSelfControlSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the manual addView below runs only when attachToParent
    // is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.card_self_control_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSelfControlSettingBinding bind(@NonNull View rootView) {
    LinearLayout settingRoot = (LinearLayout) rootView;

    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The order of lookups is delay_setting, delay_setting_rl, modify_in_punish_rl,
    // reserve_setting, reserve_setting_rl, situation_strick_compare_setting_rl,
    // wait_one_min_setting_rl. The first null ends the search, so when several views are missing
    // only the earliest is reported.
    missingId: {
      id = R.id.delay_setting;
      AppCompatTextView delaySetting = ViewBindings.findChildViewById(rootView, id);
      if (delaySetting == null) {
        break missingId;
      }

      id = R.id.delay_setting_rl;
      SwitchTextView delaySettingRl = ViewBindings.findChildViewById(rootView, id);
      if (delaySettingRl == null) {
        break missingId;
      }

      id = R.id.modify_in_punish_rl;
      SwitchTextView modifyInPunish = ViewBindings.findChildViewById(rootView, id);
      if (modifyInPunish == null) {
        break missingId;
      }

      id = R.id.reserve_setting;
      AppCompatTextView reserveSetting = ViewBindings.findChildViewById(rootView, id);
      if (reserveSetting == null) {
        break missingId;
      }

      id = R.id.reserve_setting_rl;
      SwitchTextView reserveSettingRl = ViewBindings.findChildViewById(rootView, id);
      if (reserveSettingRl == null) {
        break missingId;
      }

      id = R.id.situation_strick_compare_setting_rl;
      SwitchTextView situationStrickCompareSetting = ViewBindings.findChildViewById(rootView, id);
      if (situationStrickCompareSetting == null) {
        break missingId;
      }

      id = R.id.wait_one_min_setting_rl;
      SwitchTextView waitOneMin = ViewBindings.findChildViewById(rootView, id);
      if (waitOneMin == null) {
        break missingId;
      }

      return new CardSelfControlSettingBinding((LinearLayout) rootView, settingRoot, delaySetting,
          delaySettingRl, modifyInPunish, reserveSetting, reserveSettingRl,
          situationStrickCompareSetting, waitOneMin);
    }
    // getResourceName gives the full resource name of the failed id, so the message shows which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
