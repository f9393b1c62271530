/*
 * Binds the reset-filter-notice card, whose LinearLayout root must contain the SwitchTextView
 * reset_clear_notice_setting. inflate builds the layout without attaching it, attaches it by hand
 * when asked, and passes the root to bind. bind casts the root, finds the switch, and returns the
 * binding, or throws a NullPointerException naming the missing id.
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

public final class CardPunishStrickResetFilterNoticeSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView resetClearNoticeSetting;

  public CardPunishStrickResetFilterNoticeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull SwitchTextView resetClearNoticeSetting) {
    this.rootView = rootView;
    this.resetClearNoticeSetting = resetClearNoticeSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPunishStrickResetFilterNoticeSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation, so the returned view is always the layout
    // root. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.card_punish_strick_reset_filter_notice_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPunishStrickResetFilterNoticeSettingBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout fails here with ClassCastException, before the child
    // lookup.
    LinearLayout linearLayout = (LinearLayout) rootView;

    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.reset_clear_notice_setting;
      SwitchTextView resetClearNoticeSetting = ViewBindings.findChildViewById(rootView, id);
      if (resetClearNoticeSetting == null) {
        break missingId;
      }

      return new CardPunishStrickResetFilterNoticeSettingBinding((LinearLayout) rootView,
          linearLayout, resetClearNoticeSetting);
    }
    // id still holds reset_clear_notice_setting, so the message gives that view's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
