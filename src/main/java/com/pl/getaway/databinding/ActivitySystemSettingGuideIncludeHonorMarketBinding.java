/*
 * Holds only a RelativeLayout root, returned unchanged by getRoot; rootView is public, non-final
 * and null until code assigns it.
 */
package com.pl.getaway.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySystemSettingGuideIncludeHonorMarketBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
