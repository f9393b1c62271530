/*
 * Binds R.layout.activity_learn_to_use, a LinearLayout root holding a RecyclerView and a Toolbar.
 * inflate creates the tree and calls bind. bind looks up both children and returns a binding whose
 * final fields keep them for its lifetime. If either child is missing, bind throws a
 * NullPointerException naming it.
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

public final class ActivityLearnToUseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView selectList;

  @NonNull
  public final Toolbar toolbar;

  public ActivityLearnToUseBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView selectList, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.selectList = selectList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLearnToUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLearnToUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. The root is added to parent only by the explicit
    // call below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_learn_to_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLearnToUseBinding bind(@NonNull View rootView) {
    int id;
    // select_list is checked before toolbar, so if both are missing, only select_list is reported.
    missingId: {
      id = R.id.select_list;
      RecyclerView selectList = ViewBindings.findChildViewById(rootView, id);
      if (selectList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after both lookups succeed. A root of another type then
      // fails with ClassCastException instead of the missing-view message.
      return new ActivityLearnToUseBinding((LinearLayout) rootView, selectList, toolbar);
    }
    // id holds the first id that was not found, and getResourceName turns it into a readable
    // package:id/entry string for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
