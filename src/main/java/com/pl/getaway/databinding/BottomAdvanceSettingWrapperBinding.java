/*
 * Binds the bottom_advance_setting_wrapper layout: a LinearLayout root that holds one FrameLayout,
 * found by the advance_setting_container id. inflate builds the tree and passes it to bind, which
 * either finds the container and constructs the binding or throws naming the absent id.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class BottomAdvanceSettingWrapperBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout advanceSettingContainer;

  public BottomAdvanceSettingWrapperBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout advanceSettingContainer) {
    this.rootView = rootView;
    this.advanceSettingContainer = advanceSettingContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomAdvanceSettingWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomAdvanceSettingWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params; when attachToParent is
    // true, the parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.bottom_advance_setting_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomAdvanceSettingWrapperBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // With a single lookup, the only id that can reach the error path is
    // advance_setting_container.
    missingId: {
      id = R.id.advance_setting_container;
      FrameLayout advanceSettingContainer = ViewBindings.findChildViewById(rootView, id);
      if (advanceSettingContainer == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout fails with
      // ClassCastException instead of the missing-id message.
      return new BottomAdvanceSettingWrapperBinding((LinearLayout) rootView,
          advanceSettingContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
