/*
 * Binds the views of the bottom_dialog_punish_situation_type layout to final fields: a hint image,
 * a radio group and three radio buttons under a LinearLayout root. Every route to an instance runs
 * through bind: inflate with no parent, inflate with a parent and an attach flag, or bind called
 * directly on an existing root. bind checks five child IDs in a fixed order. It stops at the first
 * one absent and throws a NullPointerException naming that resource. Otherwise it returns a
 * binding whose fields are never reassigned.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class BottomDialogPunishSituationTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView hint;

  @NonNull
  public final AppCompatRadioButton punishTypeBoth;

  @NonNull
  public final RadioGroup punishTypeGroup;

  @NonNull
  public final AppCompatRadioButton punishTypeInterval;

  @NonNull
  public final AppCompatRadioButton punishTypeMax;

  /**
   * Assigns every argument to its field unchanged. bind guarantees each is non-null before calling
   * this.
   */
  public BottomDialogPunishSituationTypeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView hint, @NonNull AppCompatRadioButton punishTypeBoth,
      @NonNull RadioGroup punishTypeGroup, @NonNull AppCompatRadioButton punishTypeInterval,
      @NonNull AppCompatRadioButton punishTypeMax) {
    this.rootView = rootView;
    this.hint = hint;
    this.punishTypeBoth = punishTypeBoth;
    this.punishTypeGroup = punishTypeGroup;
    this.punishTypeInterval = punishTypeInterval;
    this.punishTypeMax = punishTypeMax;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomDialogPunishSituationTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form forwards to the three-argument form with a null parent and no
    // attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomDialogPunishSituationTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attachToRoot
    // stays false. The explicit addView attaches when asked, and it needs a non-null parent in
    // that case.
    View root = inflater.inflate(R.layout.bottom_dialog_punish_situation_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomDialogPunishSituationTypeBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so when a break leaves the block it still names the view
    // that failed. The order is hint, punish_type_both, punish_type_group, punish_type_interval,
    // punish_type_max, so with several absent only the earliest is reported.
    missingId: {
      id = R.id.hint;
      ImageView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.punish_type_both;
      AppCompatRadioButton punishTypeBoth = ViewBindings.findChildViewById(rootView, id);
      if (punishTypeBoth == null) {
        break missingId;
      }

      id = R.id.punish_type_group;
      RadioGroup punishTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (punishTypeGroup == null) {
        break missingId;
      }

      id = R.id.punish_type_interval;
      AppCompatRadioButton punishTypeInterval = ViewBindings.findChildViewById(rootView, id);
      if (punishTypeInterval == null) {
        break missingId;
      }

      id = R.id.punish_type_max;
      AppCompatRadioButton punishTypeMax = ViewBindings.findChildViewById(rootView, id);
      if (punishTypeMax == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout requires the layout's root to be that type. Otherwise
      // ClassCastException is thrown here after all five lookups have succeeded.
      return new BottomDialogPunishSituationTypeBinding((LinearLayout) rootView, hint,
          punishTypeBoth, punishTypeGroup, punishTypeInterval, punishTypeMax);
    }
    // Reached only via break. The resource name gives a readable identifier in the message rather
    // than the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
