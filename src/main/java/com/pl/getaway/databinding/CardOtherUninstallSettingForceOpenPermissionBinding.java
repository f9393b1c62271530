/*
 * Binds the card_other_uninstall_setting_force_open_permission layout, a LinearLayout with two
 * switch rows, each paired with a setting text view, for the access-closed and vpn-closed
 * reminders. bind looks the four children up in pairs, switch first and then its setting text, and
 * throws naming the first one not found. inflate is a shortcut that inflates the layout and then
 * binds it.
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

public final class CardOtherUninstallSettingForceOpenPermissionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView remindWhenAccessClosed;

  @NonNull
  public final AppCompatTextView remindWhenAccessClosedSetting;

  @NonNull
  public final SwitchTextView remindWhenVpnClosed;

  @NonNull
  public final AppCompatTextView remindWhenVpnClosedSetting;

  /**
   * bind passes the cast root twice; only the first argument is stored, and getRoot returns it.
   */
  public CardOtherUninstallSettingForceOpenPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout,
      @NonNull SwitchTextView remindWhenAccessClosed,
      @NonNull AppCompatTextView remindWhenAccessClosedSetting,
      @NonNull SwitchTextView remindWhenVpnClosed,
      @NonNull AppCompatTextView remindWhenVpnClosedSetting) {
    this.rootView = rootView;
    this.remindWhenAccessClosed = remindWhenAccessClosed;
    this.remindWhenAccessClosedSetting = remindWhenAccessClosedSetting;
    this.remindWhenVpnClosed = remindWhenVpnClosed;
    this.remindWhenVpnClosedSetting = remindWhenVpnClosedSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardOtherUninstallSettingForceOpenPermissionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added to parent only when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.card_other_uninstall_setting_force_open_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardOtherUninstallSettingForceOpenPermissionBinding bind(@NonNull View rootView) {
    // Casting before the block means a root of another type throws ClassCastException before any
    // id is checked.
    LinearLayout rootLayout = (LinearLayout) rootView;
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      // Order decides the error: if remind_when_vpn_closed and remind_when_vpn_closed_setting are
      // both missing, only remind_when_vpn_closed is named, because the block is left at the first
      // failure.
      id = R.id.remind_when_access_closed;
      SwitchTextView remindWhenAccessClosed = ViewBindings.findChildViewById(rootView, id);
      if (remindWhenAccessClosed == null) {
        break missingId;
      }

      id = R.id.remind_when_access_closed_setting;
      AppCompatTextView remindWhenAccessClosedSetting = ViewBindings.findChildViewById(rootView, id);
      if (remindWhenAccessClosedSetting == null) {
        break missingId;
      }

      id = R.id.remind_when_vpn_closed;
      SwitchTextView remindWhenVpnClosed = ViewBindings.findChildViewById(rootView, id);
      if (remindWhenVpnClosed == null) {
        break missingId;
      }

      id = R.id.remind_when_vpn_closed_setting;
      AppCompatTextView remindWhenVpnClosedSetting = ViewBindings.findChildViewById(rootView, id);
      if (remindWhenVpnClosedSetting == null) {
        break missingId;
      }

      return new CardOtherUninstallSettingForceOpenPermissionBinding(rootLayout, rootLayout,
          remindWhenAccessClosed, remindWhenAccessClosedSetting, remindWhenVpnClosed,
          remindWhenVpnClosedSetting);
    }
    // Reached only after a break, when id still holds the resource id of the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
