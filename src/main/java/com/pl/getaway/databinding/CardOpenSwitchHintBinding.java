/*
 * Binds the card_open_switch_hint layout, whose RelativeLayout root holds a hint text view, its
 * prefix and suffix text views, a close image and an enclosing LinearLayout. bind finds the five
 * children in the order tips_hint, tips_hint_close, tips_hint_layout, tips_hint_prefix,
 * tips_hint_suffix and stops at the first one not found. The binding exposes the root, the three
 * ReplaceNameTextView fields and hintLayout.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.ReplaceNameTextView;

public final class CardOpenSwitchHintBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ReplaceNameTextView hint;

  @NonNull
  public final LinearLayout hintLayout;

  @NonNull
  public final ReplaceNameTextView hintPrefix;

  @NonNull
  public final ReplaceNameTextView hintSuffix;

  /**
   * The binding has no field for hintClose, yet bind still fails when tips_hint_close is absent
   * from the layout.
   */
  public CardOpenSwitchHintBinding(@NonNull RelativeLayout rootView,
      @NonNull ReplaceNameTextView hint, @NonNull ImageView hintClose,
      @NonNull LinearLayout hintLayout, @NonNull ReplaceNameTextView hintPrefix,
      @NonNull ReplaceNameTextView hintSuffix) {
    this.rootView = rootView;
    this.hint = hint;
    this.hintLayout = hintLayout;
    this.hintPrefix = hintPrefix;
    this.hintSuffix = hintSuffix;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true. Inflating with the flag false lets parent
   * supply layout params only, before the explicit addView.
   */
  @NonNull
  public static CardOpenSwitchHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_open_switch_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardOpenSwitchHintBinding bind(@NonNull View rootView) {
    // All five lookups run before the cast, so a missing id is reported ahead of a root that is
    // not a RelativeLayout.
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      id = R.id.tips_hint;
      ReplaceNameTextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.tips_hint_close;
      ImageView hintClose = ViewBindings.findChildViewById(rootView, id);
      if (hintClose == null) {
        break missingId;
      }

      id = R.id.tips_hint_layout;
      LinearLayout hintLayout = ViewBindings.findChildViewById(rootView, id);
      if (hintLayout == null) {
        break missingId;
      }

      id = R.id.tips_hint_prefix;
      ReplaceNameTextView hintPrefix = ViewBindings.findChildViewById(rootView, id);
      if (hintPrefix == null) {
        break missingId;
      }

      id = R.id.tips_hint_suffix;
      ReplaceNameTextView hintSuffix = ViewBindings.findChildViewById(rootView, id);
      if (hintSuffix == null) {
        break missingId;
      }

      return new CardOpenSwitchHintBinding((RelativeLayout) rootView, hint, hintClose, hintLayout,
          hintPrefix, hintSuffix);
    }
    // For example, if only tips_hint_suffix is absent, the four earlier lookups succeed and the
    // message names tips_hint_suffix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
