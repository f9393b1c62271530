/*
 * Binds the base add-screen layout, exposing its RelativeLayout root, the FrameLayout that holds
 * the normal settings and the toolbar title text. inflate creates the view tree and delegates to
 * bind, which checks the required children in a fixed order, builds a nested binding for the
 * included bottom save layout and throws with the first missing ID's name.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ActivityBaseAddActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout normalSettingContainer;

  @NonNull
  public final TextView toolbarTitle;

  public ActivityBaseAddActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull IncludeSaveJobOrAdvanceSettingInAddActivityBinding bottomSaveLayout,
      @NonNull FrameLayout normalSettingContainer, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.normalSettingContainer = normalSettingContainer;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added only when asked, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_base_add_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseAddActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_save_layout;
      // The include is found as a plain View and must exist before its own binding can be built
      // from it.
      View bottomSaveLayout = ViewBindings.findChildViewById(rootView, R.id.bottom_save_layout);
      if (bottomSaveLayout == null) {
        break missingId;
      }
      // The included layout's inner views are checked by its own bind method, not by the lookups
      // in this block.
      IncludeSaveJobOrAdvanceSettingInAddActivityBinding binding_bottomSaveLayout = IncludeSaveJobOrAdvanceSettingInAddActivityBinding.bind(bottomSaveLayout);

      id = R.id.normal_setting_container;
      FrameLayout normalSettingContainer = ViewBindings.findChildViewById(rootView, R.id.normal_setting_container);
      if (normalSettingContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, R.id.toolbar_title);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout with another root type fails at this
      // point.
      return new ActivityBaseAddActivityBinding((RelativeLayout) rootView, binding_bottomSaveLayout,
          normalSettingContainer, toolbar, toolbarTitle);
    }
    // This is reached only through a break, so id names the first absent view, and its resource
    // name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
