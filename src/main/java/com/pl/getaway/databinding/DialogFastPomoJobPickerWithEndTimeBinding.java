/*
 * Wraps a LinearLayout root for view binding; getRoot hands back whatever the mutable rootView
 * field holds, null if never assigned.
 */
package com.pl.getaway.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogFastPomoJobPickerWithEndTimeBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
