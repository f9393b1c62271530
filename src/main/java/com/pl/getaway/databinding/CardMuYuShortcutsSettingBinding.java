/*
 * Binds the card_mu_yu_shortcuts_setting layout, whose LinearLayout root contains a single
 * required SwitchTextView row. inflate builds the tree and hands it to bind. bind casts the root,
 * finds the row by id, and either returns a binding or throws naming the missing id.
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

public final class CardMuYuShortcutsSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView muYuAddShortcutsRl;

  public CardMuYuShortcutsSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout muYuShortcutsSettingRootLayout,
      @NonNull SwitchTextView muYuAddShortcutsRl) {
    this.rootView = rootView;
    this.muYuAddShortcutsRl = muYuAddShortcutsRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardMuYuShortcutsSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params during inflation; it receives the view afterwards when
    // attachToParent is true, which then requires it to be non-null.
    View root = inflater.inflate(R.layout.card_mu_yu_shortcuts_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMuYuShortcutsSettingBinding bind(@NonNull View rootView) {
    // Casting first means a root of any other type throws ClassCastException before the child
    // lookup runs.
    LinearLayout muYuShortcutsSettingRootLayout = (LinearLayout) rootView;

    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.mu_yu_add_shortcuts_rl;
      // The only required child; if it is absent, the block is left with id still holding
      // mu_yu_add_shortcuts_rl for the message.
      SwitchTextView muYuAddShortcutsRl = ViewBindings.findChildViewById(rootView, id);
      if (muYuAddShortcutsRl == null) {
        break missingId;
      }

      return new CardMuYuShortcutsSettingBinding((LinearLayout) rootView,
          muYuShortcutsSettingRootLayout, muYuAddShortcutsRl);
    }
    // getResourceName renders the id as package:type/name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
