/*
 * Wraps a GlobalPurchaseSectionView root for ViewBinding: getRoot returns whatever the public,
 * non-final rootView field currently holds, typed as that view class.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pl.getaway.component.Activity.vip.GlobalPurchaseSectionView;

public final class ViewVipGlobalPurchaseSectionBinding implements ViewBinding {
  @NonNull
  public GlobalPurchaseSectionView rootView;

  @Override
  @NonNull
  public GlobalPurchaseSectionView getRoot() {
    return rootView;
  }

}
