/*
 * Binds the card_mu_yu_text_setting layout, a LinearLayout root holding an AppCompatTextView and a
 * SwitchTextView row. inflate builds the tree and hands it to bind. bind casts the root, finds
 * both children by id in order, and returns a binding only when both exist. Otherwise it throws,
 * naming the first id it could not find.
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

public final class CardMuYuTextSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView muYuText;

  @NonNull
  public final SwitchTextView muYuTextRl;

  public CardMuYuTextSettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull AppCompatTextView muYuText, @NonNull SwitchTextView muYuTextRl) {
    this.rootView = rootView;
    this.muYuText = muYuText;
    this.muYuTextRl = muYuTextRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardMuYuTextSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent's layout params apply; the view is added afterwards
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.card_mu_yu_text_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMuYuTextSettingBinding bind(@NonNull View rootView) {
    // The cast comes before the lookups, so a non-LinearLayout root fails with ClassCastException
    // rather than the missing-view error.
    LinearLayout root = (LinearLayout) rootView;

    // Breaks out with the id of the first missing view.
    int id;
    // If mu_yu_text is absent, the first check breaks out and mu_yu_text_rl is never looked up, so
    // the message names only the first missing view.
    missingId: {
      id = R.id.mu_yu_text;
      AppCompatTextView muYuText = ViewBindings.findChildViewById(rootView, id);
      if (muYuText == null) {
        break missingId;
      }

      id = R.id.mu_yu_text_rl;
      SwitchTextView muYuTextRl = ViewBindings.findChildViewById(rootView, id);
      if (muYuTextRl == null) {
        break missingId;
      }

      return new CardMuYuTextSettingBinding((LinearLayout) rootView, root, muYuText, muYuTextRl);
    }
    // getResourceName turns the failed id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
