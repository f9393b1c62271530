/*
 * Wraps a VipDescItemView root for ViewBinding: getRoot returns whatever the public, non-final
 * rootView field currently holds.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pl.getaway.view.VipDescItemView;

public final class ViewVipDescListItemBinding implements ViewBinding {
  @NonNull
  public VipDescItemView rootView;

  @Override
  @NonNull
  public VipDescItemView getRoot() {
    return rootView;
  }

}
