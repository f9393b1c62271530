/*
 * Wraps a TabViewWithHintIcon root for ViewBinding: getRoot returns whatever the public, non-final
 * rootView field currently holds.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pl.getaway.view.TabViewWithHintIcon;

public final class ViewTabViewWithHintIconBinding implements ViewBinding {
  @NonNull
  public TabViewWithHintIcon rootView;

  @Override
  @NonNull
  public TabViewWithHintIcon getRoot() {
    return rootView;
  }

}
