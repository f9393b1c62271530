/*
 * Binds the card holding the punish whitelist switch. inflate builds the
 * card_self_control_situation_strick_compare_punish_white_list_setting layout and passes its root
 * to bind. bind requires the one SwitchTextView row, so the binding has the root and that row, or
 * bind throws naming the row's id.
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

public final class CardSelfControlSituationStrickComparePunishWhiteListSettingBinding implements
    ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView allowAddPunishWhiteList;

  public CardSelfControlSituationStrickComparePunishWhiteListSettingBinding(
      @NonNull LinearLayout rootView, @NonNull LinearLayout whiteListSettingRoot,
      @NonNull SwitchTextView allowAddPunishWhiteList) {
    this.rootView = rootView;
    this.allowAddPunishWhiteList = allowAddPunishWhiteList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSelfControlSituationStrickComparePunishWhiteListSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The manual addView below runs only when attachToParent is true and then needs a non-null
    // parent; the inflater itself never attaches.
    View root = inflater.inflate(R.layout.card_self_control_situation_strick_compare_punish_white_list_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSelfControlSituationStrickComparePunishWhiteListSettingBinding bind(
      @NonNull View rootView) {
    LinearLayout whiteListSettingRoot = (LinearLayout) rootView;

    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Only one lookup sits in this block, so any failure here always reports the
    // allow_add_punish_white_list row's id.
    missingId: {
      id = R.id.situation_strick_compare_setting_allow_add_punish_white_list_rl;
      SwitchTextView allowAddPunishWhiteList = ViewBindings.findChildViewById(rootView, id);
      if (allowAddPunishWhiteList == null) {
        break missingId;
      }

      return new CardSelfControlSituationStrickComparePunishWhiteListSettingBinding(
          (LinearLayout) rootView, whiteListSettingRoot, allowAddPunishWhiteList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
