/*
 * Wraps a row whose root is itself an AppCompatCheckBox; getRoot returns the public rootView_
 * field holding it.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

public final class ItemDialogCheckboxBinding implements ViewBinding {
  @NonNull
  public AppCompatCheckBox rootView_;

  @Override
  @NonNull
  public AppCompatCheckBox getRoot() {
    return rootView_;
  }
}
