/*
 * Exposes a single TextView as the ViewBinding root; getRoot returns rootView, null until it is
 * assigned.
 */
package com.pl.getaway.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemWeeklyReportTrendMenuBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
