/*
 * Binds the card_mu_yu_in_punish_setting layout, whose LinearLayout root holds one required
 * SwitchTextView row. inflate builds the tree and hands it to bind. bind casts the root, looks up
 * that row by id, and either returns a binding or throws naming the missing id.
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

public final class CardMuYuInPunishSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView muYuShowInPunishRl;

  public CardMuYuInPunishSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout muYuInPunishSettingRootLayout,
      @NonNull SwitchTextView muYuShowInPunishRl) {
    this.rootView = rootView;
    this.muYuShowInPunishRl = muYuShowInPunishRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardMuYuInPunishSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true, the view is added
    // to it afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.card_mu_yu_in_punish_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMuYuInPunishSettingBinding bind(@NonNull View rootView) {
    // Casting before any lookup means a layout whose top view is not a LinearLayout fails with
    // ClassCastException rather than with the missing-view error.
    LinearLayout muYuInPunishSettingRootLayout = (LinearLayout) rootView;

    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.mu_yu_show_in_punish_rl;
      // The single required child; if it is absent, the block is left with id still naming it.
      SwitchTextView muYuShowInPunishRl = ViewBindings.findChildViewById(rootView, id);
      if (muYuShowInPunishRl == null) {
        break missingId;
      }

      return new CardMuYuInPunishSettingBinding((LinearLayout) rootView,
          muYuInPunishSettingRootLayout, muYuShowInPunishRl);
    }
    // getResourceName turns the int id into package:type/name text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
