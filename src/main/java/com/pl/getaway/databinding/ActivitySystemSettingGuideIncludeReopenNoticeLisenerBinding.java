/*
 * Wraps a single LinearLayout root for getRoot; the public, mutable rootView field is null until
 * assigned and is never set here.
 */
package com.pl.getaway.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySystemSettingGuideIncludeReopenNoticeLisenerBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
