/*
 * Wraps a row whose root view is itself an AppCompatRadioButton; getRoot returns the public
 * rootView_ field that holds it.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;

public final class ItemDialogRadioButtonBinding implements ViewBinding {
  @NonNull
  public AppCompatRadioButton rootView_;

  @Override
  @NonNull
  public AppCompatRadioButton getRoot() {
    return rootView_;
  }
}
