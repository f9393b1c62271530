/*
 * Holds only a LinearLayout root, returned unchanged by getRoot; the public rootView field is not
 * final and stays null until assigned.
 */
package com.pl.getaway.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySystemSettingGuideIncludeAccessBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
