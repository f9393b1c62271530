/*
 * Binds the card_other_uninstall_setting_in_punish layout, whose LinearLayout root holds three
 * SwitchTextView rows with ids close_screen_when_press_home, close_screen_when_press_long_back and
 * close_screen_when_press_recent_task. bind checks those three ids in that order and throws naming
 * the first missing one. The only field the binding keeps is the root.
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

public final class CardOtherUninstallSettingInPunishBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The three switches and otherSettingContainer are required arguments, yet only rootView is
   * stored. bind passes the same LinearLayout as both rootView and otherSettingContainer.
   */
  public CardOtherUninstallSettingInPunishBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchTextView closeScreenWhenPressHome,
      @NonNull SwitchTextView closeScreenWhenPressLongBack,
      @NonNull SwitchTextView closeScreenWhenPressRecentTask,
      @NonNull LinearLayout otherSettingContainer) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardOtherUninstallSettingInPunishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; when attachToParent is true it must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.card_other_uninstall_setting_in_punish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardOtherUninstallSettingInPunishBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      id = R.id.close_screen_when_press_home;
      SwitchTextView closeScreenWhenPressHome = ViewBindings.findChildViewById(rootView, id);
      if (closeScreenWhenPressHome == null) {
        break missingId;
      }

      id = R.id.close_screen_when_press_long_back;
      SwitchTextView closeScreenWhenPressLongBack = ViewBindings.findChildViewById(rootView, id);
      if (closeScreenWhenPressLongBack == null) {
        break missingId;
      }

      id = R.id.close_screen_when_press_recent_task;
      SwitchTextView closeScreenWhenPressRecentTask = ViewBindings.findChildViewById(rootView, id);
      if (closeScreenWhenPressRecentTask == null) {
        break missingId;
      }

      // The root itself serves as otherSettingContainer. The cast runs only after all three
      // lookups succeed, so missing ids are reported before a wrong root type throws
      // ClassCastException.
      LinearLayout otherSettingContainer = (LinearLayout) rootView;

      return new CardOtherUninstallSettingInPunishBinding(otherSettingContainer,
          closeScreenWhenPressHome, closeScreenWhenPressLongBack, closeScreenWhenPressRecentTask,
          otherSettingContainer);
    }
    // Runs only after a break, with id holding the switch that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
