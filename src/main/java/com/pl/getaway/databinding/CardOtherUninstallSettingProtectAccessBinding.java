/*
 * Binds the protect-access card, a LinearLayout root holding three SwitchTextView children.
 * inflate creates the tree and delegates to bind. bind resolves protectAccess, protectDeviceAdmin
 * and protectRunningService in that order and builds a binding whose fields are final. Otherwise
 * it throws a NullPointerException naming the first id it could not find.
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

public final class CardOtherUninstallSettingProtectAccessBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView protectAccess;

  @NonNull
  public final SwitchTextView protectDeviceAdmin;

  @NonNull
  public final SwitchTextView protectRunningService;

  public CardOtherUninstallSettingProtectAccessBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout nivaLinearLayout,
      @NonNull SwitchTextView protectAccess, @NonNull SwitchTextView protectDeviceAdmin,
      @NonNull SwitchTextView protectRunningService) {
    this.rootView = rootView;
    this.protectAccess = protectAccess;
    this.protectDeviceAdmin = protectDeviceAdmin;
    this.protectRunningService = protectRunningService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardOtherUninstallSettingProtectAccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that inflate gets the root itself back, and it is added
    // to parent only afterwards. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.card_other_uninstall_setting_protect_access, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardOtherUninstallSettingProtectAccessBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The root must be a LinearLayout. This cast comes before every lookup, so a root of another
      // type fails with ClassCastException even if children are also missing.
      LinearLayout nivaLinearLayout = (LinearLayout) rootView;

      // Each id is written to id before its lookup, so on a break id holds the one that failed.
      // For example, if protect_device_admin is absent, protect_access passes, the second break
      // fires, and the message names protect_device_admin.
      id = R.id.protect_access;
      SwitchTextView protectAccess = ViewBindings.findChildViewById(rootView, id);
      if (protectAccess == null) {
        break missingId;
      }

      id = R.id.protect_device_admin;
      SwitchTextView protectDeviceAdmin = ViewBindings.findChildViewById(rootView, id);
      if (protectDeviceAdmin == null) {
        break missingId;
      }

      id = R.id.protect_running_service;
      SwitchTextView protectRunningService = ViewBindings.findChildViewById(rootView, id);
      if (protectRunningService == null) {
        break missingId;
      }

      return new CardOtherUninstallSettingProtectAccessBinding((LinearLayout) rootView,
          nivaLinearLayout, protectAccess, protectDeviceAdmin, protectRunningService);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
