/*
 * Binds the punish setting card, whose LinearLayout root must contain a SwitchTextView with id
 * punish_run_rl. inflate creates the layout unattached, optionally adds it to parent, and then
 * delegates to bind. bind throws a NullPointerException naming the id when that view is absent.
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

public final class CardPunishSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView punishRunRl;

  public CardPunishSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout2, @NonNull SwitchTextView punishRunRl) {
    this.rootView = rootView;
    this.punishRunRl = punishRunRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPunishSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView afterwards keeps the returned view as the layout root,
    // which is the view bind expects.
    View root = inflater.inflate(R.layout.card_punish_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPunishSettingBinding bind(@NonNull View rootView) {
    // This cast runs before the lookup, so a root of the wrong type fails with ClassCastException
    // before any missing-view check.
    LinearLayout linearLayout2 = (LinearLayout) rootView;

    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.punish_run_rl;
      SwitchTextView punishRunRl = ViewBindings.findChildViewById(rootView, id);
      if (punishRunRl == null) {
        break missingId;
      }

      return new CardPunishSettingBinding((LinearLayout) rootView, linearLayout2, punishRunRl);
    }
    // Reached only through the break, and id still holds the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
