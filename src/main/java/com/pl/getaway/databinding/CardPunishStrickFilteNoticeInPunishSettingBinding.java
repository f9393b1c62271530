/*
 * Exposes a public LinearLayout rootView through getRoot. Nothing here sets it, so it is null
 * until a caller fills it in.
 */
package com.pl.getaway.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CardPunishStrickFilteNoticeInPunishSettingBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
