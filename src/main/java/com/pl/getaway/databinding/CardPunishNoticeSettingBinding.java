/*
 * Binds the notice settings card: two switch rows and a text view, all found by id. inflate builds
 * the tree from the layout and always returns through bind. bind casts the root before any lookup,
 * then checks the three children in field order. It builds the binding only when every child
 * exists, and otherwise throws with the name of the first missing one.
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

public final class CardPunishNoticeSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView punishNoticeAfterPunishRl;

  @NonNull
  public final SwitchTextView punishNoticeRl;

  @NonNull
  public final AppCompatTextView punishNoticeTv;

  public CardPunishNoticeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootView1, @NonNull SwitchTextView punishNoticeAfterPunishRl,
      @NonNull SwitchTextView punishNoticeRl, @NonNull AppCompatTextView punishNoticeTv) {
    this.rootView = rootView;
    this.punishNoticeAfterPunishRl = punishNoticeAfterPunishRl;
    this.punishNoticeRl = punishNoticeRl;
    this.punishNoticeTv = punishNoticeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPunishNoticeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach. The view goes into parent only when attachToParent is true, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.card_punish_notice_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPunishNoticeSettingBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set.
    int id;
    missingId: {
      // Casting first means a root that is not a LinearLayout fails with ClassCastException before
      // any child id is checked.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.punish_notice_after_punish_rl;
      SwitchTextView punishNoticeAfterPunishRl = ViewBindings.findChildViewById(rootView, id);
      if (punishNoticeAfterPunishRl == null) {
        break missingId;
      }

      // Reached only if punish_notice_after_punish_rl exists; each later lookup depends on every
      // earlier one succeeding.
      id = R.id.punish_notice_rl;
      SwitchTextView punishNoticeRl = ViewBindings.findChildViewById(rootView, id);
      if (punishNoticeRl == null) {
        break missingId;
      }

      id = R.id.punish_notice_tv;
      AppCompatTextView punishNoticeTv = ViewBindings.findChildViewById(rootView, id);
      if (punishNoticeTv == null) {
        break missingId;
      }

      return new CardPunishNoticeSettingBinding((LinearLayout) rootView, rootView1,
          punishNoticeAfterPunishRl, punishNoticeRl, punishNoticeTv);
    }
    // The message names whichever id was assigned last before the break, for example
    // punish_notice_tv when only the text view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
