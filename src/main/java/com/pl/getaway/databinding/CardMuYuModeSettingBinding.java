/*
 * Binds the card_mu_yu_mode_setting layout, a LinearLayout root holding two setting rows, each
 * made of a SwitchTextView and an AppCompatTextView. inflate builds the tree and hands it to bind.
 * bind casts the root and resolves the four children in a fixed order. It returns a binding only
 * when all four are found; otherwise it throws a NullPointerException naming the first missing id.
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

public final class CardMuYuModeSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView muYuAutoModeSpeed;

  @NonNull
  public final SwitchTextView muYuAutoModeSpeedRl;

  @NonNull
  public final AppCompatTextView muYuModeType;

  @NonNull
  public final SwitchTextView muYuModeTypeRl;

  public CardMuYuModeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root, @NonNull AppCompatTextView muYuAutoModeSpeed,
      @NonNull SwitchTextView muYuAutoModeSpeedRl, @NonNull AppCompatTextView muYuModeType,
      @NonNull SwitchTextView muYuModeTypeRl) {
    this.rootView = rootView;
    this.muYuAutoModeSpeed = muYuAutoModeSpeed;
    this.muYuAutoModeSpeedRl = muYuAutoModeSpeedRl;
    this.muYuModeType = muYuModeType;
    this.muYuModeTypeRl = muYuModeTypeRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardMuYuModeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the inflated view is added to parent after inflation, so parent
    // must be non-null; with false, parent only provides layout params.
    View root = inflater.inflate(R.layout.card_mu_yu_mode_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMuYuModeSettingBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a non-LinearLayout root throws ClassCastException before
    // a missing child can be reported.
    LinearLayout root = (LinearLayout) rootView;

    // Breaks out with the id of the first missing view.
    int id;
    // The order matters for the message: if mu_yu_mode_type is absent, both speed lookups succeed,
    // the third check breaks out, and mu_yu_mode_type_rl is never checked. The exception then
    // names mu_yu_mode_type.
    missingId: {
      id = R.id.mu_yu_auto_mode_speed;
      // findChildViewById casts to the declared type, so a view with this id but another class
      // throws ClassCastException here.
      AppCompatTextView muYuAutoModeSpeed = ViewBindings.findChildViewById(rootView, id);
      if (muYuAutoModeSpeed == null) {
        break missingId;
      }

      id = R.id.mu_yu_auto_mode_speed_rl;
      SwitchTextView muYuAutoModeSpeedRl = ViewBindings.findChildViewById(rootView, id);
      if (muYuAutoModeSpeedRl == null) {
        break missingId;
      }

      id = R.id.mu_yu_mode_type;
      AppCompatTextView muYuModeType = ViewBindings.findChildViewById(rootView, id);
      if (muYuModeType == null) {
        break missingId;
      }

      id = R.id.mu_yu_mode_type_rl;
      SwitchTextView muYuModeTypeRl = ViewBindings.findChildViewById(rootView, id);
      if (muYuModeTypeRl == null) {
        break missingId;
      }

      return new CardMuYuModeSettingBinding((LinearLayout) rootView, root, muYuAutoModeSpeed,
          muYuAutoModeSpeedRl, muYuModeType, muYuModeTypeRl);
    }
    // getResourceName converts the failed id into its package:type/name form; the exception type
    // is NullPointerException although nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
