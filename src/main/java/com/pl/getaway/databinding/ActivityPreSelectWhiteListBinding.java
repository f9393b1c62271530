/*
 * Binds the white-list pre-select layout: inflate builds R.layout.activity_pre_select_white_list,
 * and bind looks up six child views by id in order, keeping each one directly as a widget. The
 * views with ids controller and selected are taken as plain ImageViews here, so the layout must
 * declare them with that type. The first missing id aborts binding with a NullPointerException
 * carrying its resource name.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ActivityPreSelectWhiteListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView closeToSet;

  /**
   * Found under id controller; the field name differs from the id.
   */
  @NonNull
  public final ImageView controllerImage;

  @NonNull
  public final TextView howToSet;

  @NonNull
  public final ScrollView preSelectGuide;

  @NonNull
  public final ImageView selectedImage;

  @NonNull
  public final Toolbar toolbar;

  public ActivityPreSelectWhiteListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView closeToSet, @NonNull ImageView controllerImage, @NonNull TextView howToSet,
      @NonNull ScrollView preSelectGuide, @NonNull ImageView selectedImage,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.closeToSet = closeToSet;
    this.controllerImage = controllerImage;
    this.howToSet = howToSet;
    this.preSelectGuide = preSelectGuide;
    this.selectedImage = selectedImage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreSelectWhiteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreSelectWhiteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, and attaching below only on request lets bind always
    // receive the inflated root; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pre_select_white_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreSelectWhiteListBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.close_to_set;
      TextView closeToSet = ViewBindings.findChildViewById(rootView, id);
      if (closeToSet == null) {
        break missingId;
      }

      id = R.id.controller;
      // findChildViewById is generic, so the ImageView type is checked only when the result is
      // assigned; a different widget under this id fails with a ClassCastException.
      ImageView controllerImage = ViewBindings.findChildViewById(rootView, id);
      if (controllerImage == null) {
        break missingId;
      }

      id = R.id.how_to_set;
      TextView howToSet = ViewBindings.findChildViewById(rootView, id);
      if (howToSet == null) {
        break missingId;
      }

      id = R.id.pre_select_guide;
      ScrollView preSelectGuide = ViewBindings.findChildViewById(rootView, id);
      if (preSelectGuide == null) {
        break missingId;
      }

      // This id is read from the Material library's R class, not the app's, so the layout's
      // selected view must carry that id.
      id = com.google.android.material.R.id.selected;
      ImageView selectedImage = ViewBindings.findChildViewById(rootView, id);
      if (selectedImage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast, even after all six lookups have
      // succeeded.
      return new ActivityPreSelectWhiteListBinding((RelativeLayout) rootView, closeToSet,
          controllerImage, howToSet, preSelectGuide, selectedImage, toolbar);
    }
    // When control reaches here, id holds the last id tried, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
