/*
 * Binds the fragment_filtered_notices layout: inflate builds the RelativeLayout and hands it to
 * bind, which checks recyclerView, side_bar and toolbar in that order and throws on the first one
 * missing. The views found are passed to the constructor, which keeps recyclerView and sideBar as
 * fields beside the root.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.WaveSideBarView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * A view binding class for the layout: fragment_filtered_notices.
 */
public final class FragmentFilteredNoticesBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SwipeMenuRecyclerView recyclerView;

  @NonNull
  public final WaveSideBarView sideBar;

  public FragmentFilteredNoticesBinding(@NonNull RelativeLayout rootView,
      @NonNull SwipeMenuRecyclerView recyclerView, @NonNull WaveSideBarView sideBar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.sideBar = sideBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilteredNoticesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching happens below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_filtered_notices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilteredNoticesBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the exception can name whichever view was missing.
    int id;
    missingId: {
      id = R.id.recyclerView;
      SwipeMenuRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.side_bar;
      WaveSideBarView sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires the root to be a
      // RelativeLayout.
      return new FragmentFilteredNoticesBinding((RelativeLayout) rootView, recyclerView, sideBar,
          toolbar);
    }
    // Example: if side_bar is absent, id holds R.id.side_bar, and the message ends with that id's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
