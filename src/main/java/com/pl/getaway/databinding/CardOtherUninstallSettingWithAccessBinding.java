/*
 * Binds the with-access card, inflating its layout and resolving four required SwitchTextView
 * children by id. bind checks them in a fixed order and stops at the first absent one, throwing a
 * NullPointerException with that id's resource name. On success the binding keeps only the
 * LinearLayout root in a field, and getRoot returns it.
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

public final class CardOtherUninstallSettingWithAccessBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public CardOtherUninstallSettingWithAccessBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchTextView antiHuaweiSuperPowerModeInPunishRl,
      @NonNull SwitchTextView antiSystemUiInPunishRl,
      @NonNull SwitchTextView antiXiaoAiInPunishRl, @NonNull LinearLayout nivaLinearLayout,
      @NonNull SwitchTextView speedUpByAccess) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardOtherUninstallSettingWithAccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the call return the layout root, which bind needs. The root is
    // then added to parent by hand, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.card_other_uninstall_setting_with_access, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardOtherUninstallSettingWithAccessBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // findChildViewById infers its return type from the variable. A child that has this id but
      // is not a SwitchTextView therefore ends in ClassCastException, not in the missing-view
      // message below.
      id = R.id.anti_huawei_super_power_mode_in_punish_rl;
      SwitchTextView antiHuaweiSuperPowerModeInPunishRl = ViewBindings.findChildViewById(rootView, id);
      if (antiHuaweiSuperPowerModeInPunishRl == null) {
        break missingId;
      }

      id = R.id.anti_system_ui_in_punish_rl;
      SwitchTextView antiSystemUiInPunishRl = ViewBindings.findChildViewById(rootView, id);
      if (antiSystemUiInPunishRl == null) {
        break missingId;
      }

      id = R.id.anti_xiao_ai_in_punish_rl;
      SwitchTextView antiXiaoAiInPunishRl = ViewBindings.findChildViewById(rootView, id);
      if (antiXiaoAiInPunishRl == null) {
        break missingId;
      }

      // Here the root cast comes after the first three lookups. A missing earlier child is
      // reported as a missing id before a non-LinearLayout root could raise ClassCastException.
      LinearLayout nivaLinearLayout = (LinearLayout) rootView;

      id = R.id.speed_up_by_access;
      SwitchTextView speedUpByAccess = ViewBindings.findChildViewById(rootView, id);
      if (speedUpByAccess == null) {
        break missingId;
      }

      return new CardOtherUninstallSettingWithAccessBinding((LinearLayout) rootView,
          antiHuaweiSuperPowerModeInPunishRl, antiSystemUiInPunishRl, antiXiaoAiInPunishRl,
          nivaLinearLayout, speedUpByAccess);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
