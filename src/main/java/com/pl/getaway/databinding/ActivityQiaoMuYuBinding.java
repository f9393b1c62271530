/*
 * Binds a RelativeLayout-rooted screen that holds a MuYuView and a toolbar, keeping the toolbar in
 * a typed field. The inflate overloads inflate the layout and pass the root to bind, and bind can
 * also be called on an existing root. bind requires both ids to be present and throws naming the
 * first missing one.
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
import com.pl.getaway.muyu.MuYuView;

public final class ActivityQiaoMuYuBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * bind calls this only after both the MuYuView and the toolbar were found under the root.
   */
  public ActivityQiaoMuYuBinding(@NonNull RelativeLayout rootView, @NonNull MuYuView muYuView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQiaoMuYuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQiaoMuYuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated view itself is returned; addView attaches it
    // afterwards, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_qiao_mu_yu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQiaoMuYuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mu_yu_view;
      MuYuView muYuView = ViewBindings.findChildViewById(rootView, id);
      if (muYuView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after both lookups succeed, so a root of another type
      // throws ClassCastException here.
      return new ActivityQiaoMuYuBinding((RelativeLayout) rootView, muYuView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
