/*
 * Inflates and binds an empty-state row whose root is a LinearLayout. inflate builds
 * item_free_member_empty and calls bind, which requires an indicator_desc TextView inside the root
 * and throws, naming that id, when it is absent. The resulting instance exposes only the root.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ItemFreeMemberEmptyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ItemFreeMemberEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView indicatorDesc) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFreeMemberEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_free_member_empty, parent, false);
    // Setting attachToParent to true requires a non-null parent, because the view is added with
    // parent.addView after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFreeMemberEmptyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child.
    int id;
    missingId: {
      id = R.id.indicator_desc;
      TextView indicatorDesc = ViewBindings.findChildViewById(rootView, id);
      if (indicatorDesc == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws before any binding is returned.
      return new ItemFreeMemberEmptyBinding((LinearLayout) rootView, indicatorDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
