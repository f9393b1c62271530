/*
 * Keeps a public rootView typed as the custom YearMonthTimePicker, set only by outside code;
 * getRoot returns that field unchanged.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pl.getaway.view.YearMonthTimePicker;

public final class DialogYearMonthPickerBinding implements ViewBinding {
  @NonNull
  public YearMonthTimePicker rootView;

  @NonNull
  @Override
  public YearMonthTimePicker getRoot() {
    return rootView;
  }
}
