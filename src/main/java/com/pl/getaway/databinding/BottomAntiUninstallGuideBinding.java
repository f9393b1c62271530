/*
 * Binds the bottom_anti_uninstall_guide layout, a RelativeLayout whose children include a
 * ViewPager, a CircleIndicator, an ImageView, a toolbar and a bottom RelativeLayout. inflate
 * builds the tree and passes it to bind. bind checks the five child ids in order and throws naming
 * the first one that is absent; otherwise it constructs the binding.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.pl.getaway.component.Activity.welcome.CircleIndicator;
import com.pl.getaway.getaway.fast.R;

public final class BottomAntiUninstallGuideBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView completeImage;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final ViewPager introduction;

  /**
   * The same object as rootView, because bind fills both from the one root view.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  public BottomAntiUninstallGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomLayout, @NonNull ImageView completeImage,
      @NonNull CircleIndicator indicator, @NonNull ViewPager introduction,
      @NonNull RelativeLayout rootLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.completeImage = completeImage;
    this.indicator = indicator;
    this.introduction = introduction;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomAntiUninstallGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomAntiUninstallGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_anti_uninstall_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomAntiUninstallGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_layout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // The complete id is stored in the completeImage field, so the id and the field name differ
      // here.
      id = R.id.complete;
      ImageView completeImage = ViewBindings.findChildViewById(rootView, id);
      if (completeImage == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.introduction;
      ViewPager introduction = ViewBindings.findChildViewById(rootView, id);
      if (introduction == null) {
        break missingId;
      }

      // The root itself serves as rootLayout and is not searched for, because findChildViewById
      // looks only beneath the view it is given; the cast assumes the root is a RelativeLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // The toolbar is checked after the cast, so a root of the wrong type throws
      // ClassCastException before a missing toolbar would be reported.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new BottomAntiUninstallGuideBinding((RelativeLayout) rootView, bottomLayout,
          completeImage, indicator, introduction, rootLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
