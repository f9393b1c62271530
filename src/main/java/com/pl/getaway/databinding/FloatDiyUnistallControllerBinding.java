/*
 * Binds an inflated controller view whose root must be a FrameLayout and which must contain
 * controller_add and controller_confirm image views. bind checks the two ids in that order and
 * throws naming the first missing one; the binding keeps only the root.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class FloatDiyUnistallControllerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public FloatDiyUnistallControllerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView controllerAdd, @NonNull ImageView controllerConfirm) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatDiyUnistallControllerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // If controller_add is absent, id still holds it at the break, so controller_confirm is not
    // searched.
    missingId: {
      id = R.id.controller_add;
      ImageView controllerAdd = ViewBindings.findChildViewById(rootView, id);
      if (controllerAdd == null) {
        break missingId;
      }

      id = R.id.controller_confirm;
      ImageView controllerConfirm = ViewBindings.findChildViewById(rootView, id);
      if (controllerConfirm == null) {
        break missingId;
      }

      // A root other than a FrameLayout throws ClassCastException here.
      return new FloatDiyUnistallControllerBinding((FrameLayout) rootView, controllerAdd,
          controllerConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
