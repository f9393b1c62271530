/*
 * Binds the views of the bottom_edit_more_function layout, whose root is a RelativeLayout. It
 * keeps fields for a close image, a SwipeMenuRecyclerView list and a save button. The only entry
 * points are inflate with a parent and an attach flag, and bind on an existing root. Both paths
 * end in bind, which checks four child IDs in order and throws on the first absent one.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public final class BottomEditMoreFunctionBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final SwipeMenuRecyclerView functionList;

  @NonNull
  public final Button saveEdit;

  /**
   * editMoreFunctionTitle is accepted but not assigned to any field, so the title view is not
   * reachable from the binding. Only rootView, close, functionList and saveEdit are kept.
   */
  public BottomEditMoreFunctionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView close, @NonNull TextView editMoreFunctionTitle,
      @NonNull SwipeMenuRecyclerView functionList, @NonNull Button saveEdit) {
    this.rootView = rootView;
    this.close = close;
    this.functionList = functionList;
    this.saveEdit = saveEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomEditMoreFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; addView does it when attachToParent is true. That case
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.bottom_edit_more_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomEditMoreFunctionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The title is required to exist even though the binding keeps no reference to it. A layout
      // variant without edit_more_function_title therefore fails binding.
      id = R.id.edit_more_function_title;
      TextView editMoreFunctionTitle = ViewBindings.findChildViewById(rootView, id);
      if (editMoreFunctionTitle == null) {
        break missingId;
      }

      id = R.id.function_list;
      SwipeMenuRecyclerView functionList = ViewBindings.findChildViewById(rootView, id);
      if (functionList == null) {
        break missingId;
      }

      id = R.id.save_edit;
      Button saveEdit = ViewBindings.findChildViewById(rootView, id);
      if (saveEdit == null) {
        break missingId;
      }

      // The RelativeLayout cast ties bind to layouts with that root type. A different root throws
      // ClassCastException rather than the missing-view error.
      return new BottomEditMoreFunctionBinding((RelativeLayout) rootView, close,
          editMoreFunctionTitle, functionList, saveEdit);
    }
    // Only reached by a break, with id naming the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
