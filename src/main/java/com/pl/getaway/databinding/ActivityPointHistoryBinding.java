/*
 * Wraps the point history screen: inflate builds the view tree from
 * R.layout.activity_point_history and hands it to bind. bind looks up the RecyclerView list and
 * the Toolbar by id and returns a binding that holds them with the LinearLayout root. The lookups
 * run in a fixed order, and the first missing one aborts binding with a NullPointerException
 * naming that id, so callers get either a fully populated binding or an exception.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ActivityPointHistoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView pointHistoryList;

  @NonNull
  public final Toolbar toolbar;

  public ActivityPointHistoryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ROOT,
      @NonNull RecyclerView pointHistoryList, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.pointHistoryList = pointHistoryList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the parent only lends layout parameters, and
    // attaching happens below so that bind always receives the inflated root.
    View root = inflater.inflate(R.layout.activity_point_history, parent, false);
    // parent may be null only when attachToParent is false; the one-argument inflate passes null
    // together with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointHistoryBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error message.
    int id;
    missingId: {
      // The root itself must be a LinearLayout; any other type fails this cast with a
      // ClassCastException before any child lookup runs.
      LinearLayout ROOT = (LinearLayout) rootView;

      id = R.id.point_history_list;
      RecyclerView pointHistoryList = ViewBindings.findChildViewById(rootView, id);
      if (pointHistoryList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPointHistoryBinding((LinearLayout) rootView, ROOT, pointHistoryList,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
