/*
 * View binding whose root is itself a RecyclerView; getRoot returns the public rootView field
 * exactly as last assigned.
 */
package com.pl.getaway.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentCommonBinding implements ViewBinding {
  @NonNull
  public RecyclerView rootView;

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }
}
