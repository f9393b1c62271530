/*
 * Wraps a LinearLayout root: getRoot hands back the public rootView_ field exactly as last
 * assigned.
 */
package com.pl.getaway.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemDailyRangeDetailBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView_;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }
}
