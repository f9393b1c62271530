/*
 * Wraps a HourMinTimePicker root for view binding; getRoot returns the mutable rootView field,
 * which is null until it is assigned.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pl.getaway.view.HourMinTimePicker;

public final class DialogHourMinTimePickerBinding implements ViewBinding {
  @NonNull
  public HourMinTimePicker rootView;

  @Override
  @NonNull
  public HourMinTimePicker getRoot() {
    return rootView;
  }
}
