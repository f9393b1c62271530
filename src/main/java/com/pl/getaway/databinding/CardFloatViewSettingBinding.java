/*
 * Binds card_float_view_setting, a LinearLayout card holding a SwitchTextView and an
 * AppCompatTextView, to final fields. inflate creates the tree and optionally attaches it before
 * bind checks both children in order. bind throws a NullPointerException naming the first one
 * missing.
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

public final class CardFloatViewSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up by punish_float_rl, while punishFloatText comes from punish_float_tv; the field
   * names do not mirror the ids.
   */
  @NonNull
  public final SwitchTextView punishFloatSwitch;

  @NonNull
  public final AppCompatTextView punishFloatText;

  public CardFloatViewSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout, @NonNull SwitchTextView punishFloatSwitch,
      @NonNull AppCompatTextView punishFloatText) {
    this.rootView = rootView;
    this.punishFloatSwitch = punishFloatSwitch;
    this.punishFloatText = punishFloatText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardFloatViewSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the card root itself, and parent only supplies layout
    // params. parent must be non-null when attachToParent is true, because addView is called on
    // it.
    View root = inflater.inflate(R.layout.card_float_view_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardFloatViewSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before either lookup, so a root of another type fails with
      // ClassCastException before any missing-child check.
      LinearLayout rootLayout = (LinearLayout) rootView;
      id = R.id.punish_float_rl;
      SwitchTextView punishFloatSwitch = ViewBindings.findChildViewById(rootView, id);
      if (punishFloatSwitch == null) {
        break missingId;
      }

      id = R.id.punish_float_tv;
      AppCompatTextView punishFloatText = ViewBindings.findChildViewById(rootView, id);
      if (punishFloatText == null) {
        break missingId;
      }

      return new CardFloatViewSettingBinding(rootLayout, rootLayout, punishFloatSwitch,
          punishFloatText);
    }
    // id holds whichever of the two ids failed last, so the message names punish_float_rl if both
    // children are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
