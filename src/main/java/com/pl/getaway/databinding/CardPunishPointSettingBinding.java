/*
 * Binds the punish-point settings card, whose single switch row is exposed for callers. inflate
 * builds the tree and delegates to bind. bind casts the root, then finds the switch and throws a
 * NullPointerException naming show_punish_point_dialog if it is absent.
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

public final class CardPunishPointSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView showPunishPointDialog;

  public CardPunishPointSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootView1, @NonNull SwitchTextView showPunishPointDialog) {
    this.rootView = rootView;
    this.showPunishPointDialog = showPunishPointDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPunishPointSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only when requested, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.card_punish_point_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPunishPointSettingBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set.
    int id;
    missingId: {
      // The cast runs before the lookup, so a wrong root type is reported as ClassCastException,
      // not as a missing view.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.show_punish_point_dialog;
      SwitchTextView showPunishPointDialog = ViewBindings.findChildViewById(rootView, id);
      if (showPunishPointDialog == null) {
        break missingId;
      }

      return new CardPunishPointSettingBinding((LinearLayout) rootView, rootView1,
          showPunishPointDialog);
    }
    // Only one lookup exists, so this message always names show_punish_point_dialog.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
