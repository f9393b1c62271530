/*
 * Binds the card_other_uninstall_setting_locked_boot layout: a LinearLayout root with two
 * SwitchTextView rows, locked_boot and locked_boot_millis, and an AppCompatTextView,
 * locked_boot_millis_tv. bind looks them up in that order, then either builds the binding with all
 * three fields set or throws naming the first one absent.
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

public final class CardOtherUninstallSettingLockedBootBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView lockedBoot;

  @NonNull
  public final SwitchTextView lockedBootMillis;

  @NonNull
  public final AppCompatTextView lockedBootMillisTv;

  /**
   * bind gives rootLayout the same LinearLayout as rootView, and rootLayout has no field of its
   * own.
   */
  public CardOtherUninstallSettingLockedBootBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout,
      @NonNull SwitchTextView lockedBoot, @NonNull SwitchTextView lockedBootMillis,
      @NonNull AppCompatTextView lockedBootMillisTv) {
    this.rootView = rootView;
    this.lockedBoot = lockedBoot;
    this.lockedBootMillis = lockedBootMillis;
    this.lockedBootMillisTv = lockedBootMillisTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardOtherUninstallSettingLockedBootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent afterwards when asked, so parent may be
    // null only when attachToParent is false.
    View root = inflater.inflate(R.layout.card_other_uninstall_setting_locked_boot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardOtherUninstallSettingLockedBootBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root of any other type fails with ClassCastException before the
    // id checks.
    LinearLayout rootLayout = (LinearLayout) rootView;
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      id = R.id.locked_boot;
      SwitchTextView lockedBoot = ViewBindings.findChildViewById(rootView, id);
      if (lockedBoot == null) {
        break missingId;
      }

      id = R.id.locked_boot_millis;
      SwitchTextView lockedBootMillis = ViewBindings.findChildViewById(rootView, id);
      if (lockedBootMillis == null) {
        break missingId;
      }

      // For example, a layout that has locked_boot and locked_boot_millis but no
      // locked_boot_millis_tv leaves the block here, and the message names locked_boot_millis_tv.
      id = R.id.locked_boot_millis_tv;
      AppCompatTextView lockedBootMillisTv = ViewBindings.findChildViewById(rootView, id);
      if (lockedBootMillisTv == null) {
        break missingId;
      }

      return new CardOtherUninstallSettingLockedBootBinding(rootLayout, rootLayout, lockedBoot,
          lockedBootMillis, lockedBootMillisTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
