/*
 * Wraps a VipIntroPage root for ViewBinding: getRoot returns whatever the public, non-final
 * rootView field currently holds.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pl.getaway.view.VipIntroPage;

public final class ViewVipAlertDialogPageBinding implements ViewBinding {
  @NonNull
  public VipIntroPage rootView;

  @Override
  @NonNull
  public VipIntroPage getRoot() {
    return rootView;
  }

}
