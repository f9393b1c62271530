/*
 * Turns the card_vpn_job_config_setting layout into typed fields for three switches and their name
 * labels. It uses the same vpn_forbidden ids as the global-setting binding, but reads them from
 * its own layout. inflate builds the LinearLayout tree and passes it to bind, which checks each id
 * in order and throws with the name of the first one missing. The fields are final, so each
 * binding keeps the views it was built with.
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

public final class CardVpnJobConfigSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Switch found under vpn_forbidden_global_mode in this layout; its text label is the separate
   * globalModeName field.
   */
  @NonNull
  public final SwitchTextView globalModeSwitch;

  @NonNull
  public final AppCompatTextView globalModeName;

  @NonNull
  public final SwitchTextView inAppMonitorSwitch;

  @NonNull
  public final AppCompatTextView inAppMonitorName;

  @NonNull
  public final SwitchTextView whitelistInPunishSwitch;

  @NonNull
  public final AppCompatTextView whitelistInPunishName;

  /**
   * Only assigns the fields; it does no null or ownership check, so the views passed in must come
   * from the same inflated tree.
   */
  public CardVpnJobConfigSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchTextView globalModeSwitch, @NonNull AppCompatTextView globalModeName,
      @NonNull SwitchTextView inAppMonitorSwitch, @NonNull AppCompatTextView inAppMonitorName,
      @NonNull SwitchTextView whitelistInPunishSwitch,
      @NonNull AppCompatTextView whitelistInPunishName) {
    this.rootView = rootView;
    this.globalModeSwitch = globalModeSwitch;
    this.globalModeName = globalModeName;
    this.inAppMonitorSwitch = inAppMonitorSwitch;
    this.inAppMonitorName = inAppMonitorName;
    this.whitelistInPunishSwitch = whitelistInPunishSwitch;
    this.whitelistInPunishName = whitelistInPunishName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardVpnJobConfigSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point; the addView below does the attaching,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.card_vpn_job_config_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child still throws even though the root was already
    // added.
    return bind(root);
  }

  @NonNull
  public static CardVpnJobConfigSettingBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    // Each null result exits the labelled block with id set to that child's id; only a full set of
    // six views reaches the return inside it.
    missingId: {
      id = R.id.vpn_forbidden_global_mode;
      SwitchTextView globalModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (globalModeSwitch == null) {
        break missingId;
      }

      id = R.id.vpn_forbidden_global_mode_name;
      AppCompatTextView globalModeName = ViewBindings.findChildViewById(rootView, id);
      if (globalModeName == null) {
        break missingId;
      }

      id = R.id.vpn_forbidden_in_app_monitor;
      SwitchTextView inAppMonitorSwitch = ViewBindings.findChildViewById(rootView, id);
      if (inAppMonitorSwitch == null) {
        break missingId;
      }

      id = R.id.vpn_forbidden_in_app_monitor_name;
      AppCompatTextView inAppMonitorName = ViewBindings.findChildViewById(rootView, id);
      if (inAppMonitorName == null) {
        break missingId;
      }

      id = R.id.vpn_forbidden_whitelist_in_punish;
      SwitchTextView whitelistInPunishSwitch = ViewBindings.findChildViewById(rootView, id);
      if (whitelistInPunishSwitch == null) {
        break missingId;
      }

      id = R.id.vpn_forbidden_whitelist_in_punish_name;
      AppCompatTextView whitelistInPunishName = ViewBindings.findChildViewById(rootView, id);
      if (whitelistInPunishName == null) {
        break missingId;
      }

      // Casting assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new CardVpnJobConfigSettingBinding((LinearLayout) rootView, globalModeSwitch,
          globalModeName, inAppMonitorSwitch, inAppMonitorName, whitelistInPunishSwitch,
          whitelistInPunishName);
    }
    // getResourceName gives the package:type/entry form of the id, and the exception carries that
    // name so the missing view can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
